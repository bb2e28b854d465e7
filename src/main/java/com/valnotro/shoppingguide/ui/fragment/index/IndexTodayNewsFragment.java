/*
 * Builds the "today" tab of the index screen: a header, a paged list of classifications with a tab
 * strip, a pop-up grid for choosing a classification, an error/reload area and a draggable
 * floating ad. createView stores the plain views in static fields, ButterKnife fills the annotated
 * fields in onCreateView, and initViews hands loading to TodayNewsPresenter and wires the click
 * handlers. The presenter, the pager and the pop-up views are static, so the static methods
 * (reloadAll, jumpToPushedPage, onKeyBack) work without an instance but act on whatever views and
 * presenter were assigned last. The presenter reaches the views through the TabPageView getters.
 */
package com.valnotro.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.config.prefs.CidStorage;
import com.valnotro.shoppingguide.model.db.Today_Classify;
import com.valnotro.shoppingguide.presenter.fpresenter.TodayNewsPresenter;
import com.valnotro.shoppingguide.ui.activity.IndexActivity;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.TabPageView;
import com.valnotro.shoppingguide.ui.widget.DragFloatView;
import com.valnotro.shoppingguide.ui.widget.HackyViewPager;
import com.valnotro.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.valnotro.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

import java.util.List;

/**
 * 今日推荐
 */

public class IndexTodayNewsFragment extends BaseFragment implements View.OnClickListener, TabPageView {
    /**
     * Set only in jumpToPushedPage and cleared in onDestroyView. It is true only while a pushed
     * page is being opened and the pop-up layout exists.
     */
    public static boolean popOpen = false;        //是否由 PUSH 打开。
    @Bind(R.id.image_title_today_logo)
    ImageView imageTitleTodayLogo;
    @Bind(R.id.linear_title_search_rec)
    LinearLayout linearTitleTodayRec;
    @Bind(R.id.linear_index_title_logo)
    LinearLayout linearIndexTitleLogo;
    @Bind(R.id.tv_title_today_hot_search_desc)
    TextView tvTitleTodayHotSearchDesc;
    @Bind(R.id.linear_today_deploy)
    LinearLayout linearTodayDeploy;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.view_cut_line_indicator)
    View viewCutLineIndicator;
    @Bind(R.id.image_float_index_ad)
    ImageView imageFloatIndexAd;
    @Bind(R.id.drag_float_view_index_ad)
    DragFloatView dragFloatViewIndexAd;
    /**
     * The fields from here on are filled by createView rather than ButterKnife. Because they are
     * static, each new view overwrites the previous instance's values.
     */
    private CustomTabLayout customTabLayout;
    private static RelativeLayout relativeFloatBtn;
    private static View viewCutLine;
    private static LinearLayout linearFloatBtnNum;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;
    private static LinearLayout linearFloatBtnToTop;
    private static LinearLayout layoutTodayPop;
    private static ImageView imgTodayDeploy;
    private static GridView gridTodayDeployPop;
    private static Animation rotateAnim;
    private static Animation gridAnim;
    private static Animation layoutDismissAnim;
    private static TextView tvTodayChoseType;
    private static View viewPopClose;
    private static int popState;                        // 0 不显示，1显示
    private static LinearLayout linearTitleTodayNew;
    private OnVisibilityChangeListener visibilityListener;
    /**
     * Assigned in initPresenter. The static reload methods throw a NullPointerException if they
     * are called before that.
     */
    private static TodayNewsPresenter presenter;
    public static HackyViewPager viewPager;

    /**
     * These static getters return null until createView has run.
     */
    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static View getViewCutLine() {
        return viewCutLine;
    }

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static TextView getTvFloatBtnNumCurrent() {
        return tvFloatBtnNumCurrent;
    }

    public static TextView getTvFloatBtnNumTotal() {
        return tvFloatBtnNumTotal;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    /**
     * Reloads only the list, not the title or the pager.
     */
    public static void reloadTodayList() {
        presenter.loadTodayList();
    }

    /**
     * 重新加载所有数据
     */
    public static void reloadAll() {
        presenter.loadTitle();
        presenter.loadTodayList();
        presenter.reloadPager();
    }

    /**
     * 跳转到 PUSH 打开的页面
     */
    public static void jumpToPushedPage() {
        // popOpen becomes true only when the pop-up layout has been created and
        // IndexActivity.fromPush is set. Otherwise the method does nothing.
        if (layoutTodayPop != null && IndexActivity.fromPush) {
            popOpen = true;
        } else {
            popOpen = false;
        }
        if (popOpen) {

            // Closes the classification pop-up first. togglePopAnimation(false) has no effect when
            // the pop-up is hidden.
            togglePopAnimation(false);
            List<Today_Classify> todayClassifyList = TodayNewsPresenter.todayClassifyList;
            LogUtil.log("push-todayClassifyList-->" + todayClassifyList.size());
            int currentPage;
            if (todayClassifyList != null && todayClassifyList.size() > 0) {
                String cid = CidStorage.getCid(activity.getApplicationContext());
                currentPage = 0;
                // 页面下标比分类下标多 1
                for (int i = 0; i < todayClassifyList.size(); i++) {
                    if (todayClassifyList.get(i).getCid().equals(cid)) {
                        currentPage = i + 1;
                    }
                }
            } else {
                currentPage = 0;
            }
            LogUtil.log("push-currentPage-->" + currentPage);
            // Clearing the flag makes the push jump happen once. A later call sees fromPush false
            // and returns without moving the pager.
            IndexActivity.fromPush = false;
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    /**
     * 跳转页面，关闭弹出框
     */
    private void selectPage(int position) {
        togglePopAnimation(false);
        // The grid position is used unchanged as the pager index.
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Returns false only for BACK while the pop-up is hidden, leaving that key to the caller. BACK
     * with the pop-up showing closes the pop-up and returns true. Any other key code also returns
     * true without acting.
     */
    public static boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layoutTodayPop.isShown()) {
                togglePopAnimation(false);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击顶部推荐
     */
    private void showPopGrid() {
        // The presenter fills the grid before the listener is attached. A tap both switches the
        // page and hides the floating button group.
        presenter.fillClassifyGrid();
        gridTodayDeployPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                          selectPage(position);
                                                          relativeFloatBtn.setVisibility(View.GONE);
                                                      }
                                                  }
        );
    }

    /**
     * 点击搜索
     */
    private void onSearchClicked() {
        // The statistics event is recorded before the pop-up is closed and the presenter navigates
        // to search.
        StatAgent.onEvent(activity, "linear_click_index_to_search", "index_to_search");
        togglePopAnimation(false);
        presenter.toSearch();
    }

    public static IndexTodayNewsFragment newInstance(String tag) {
        Bundle args = new Bundle();
        // The tag is stored in the fragment arguments under the key "tag", so it is restored with
        // them.
        args.putString("tag", tag);
        IndexTodayNewsFragment fragment = new IndexTodayNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 顶部弹出框动画控制
     */
    private static void togglePopAnimation(boolean open) {
        // The open branch calls reset on rotateAnim, so rotateAnim must already be loaded. The
        // deploy click handler in initViews loads it just before calling this method with true.
        if (open) {
            rotateAnim.reset();
            rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
            imgTodayDeploy.startAnimation(rotateAnim);

            layoutTodayPop.setVisibility(View.VISIBLE);
            gridAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            gridTodayDeployPop.startAnimation(gridAnim);
            tvTodayChoseType.setVisibility(View.VISIBLE);
            popState = 1;
        } else {
            // Closing acts only when the pop-up is actually shown, so repeated close calls do not
            // replay the animations or reset popState.
            if (layoutTodayPop.isShown()) {
                rotateAnim.reset();
                rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_180_360);
                imgTodayDeploy.startAnimation(rotateAnim);

                gridAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                gridTodayDeployPop.startAnimation(gridAnim);

                // layoutDismissAnim is loaded here but never started in this method. The hiding is
                // done by the grid animation's listener below.
                layoutDismissAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_layout_dismiss);
                gridAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tvTodayChoseType.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The layout is hidden only when the grid's dismiss animation ends, so the
                        // grid stays on screen while it animates out. popState, by contrast, drops
                        // to 0 right away.
                        viewPopClose.setClickable(true);
                        layoutTodayPop.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                popState = 0;
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        // 统计日志，暂停当前 Fragment
        if (statEnabled) {
            LogUtil.log("STAT_LOG_TAG-END->" + "tab_today");
        }
    }

    @Override
    protected void onLazyLoad() {

    }


    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }


    @Override
    protected void initViews() {
        // Inflates the custom tab layout into the tab frame without attaching it automatically,
        // adds it explicitly, and then looks up the CustomTabLayout inside it.
        tab.addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_indicator_custom_tab_new, tab, false));
        customTabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        // These presenter calls need initPresenter to have run. Unlike reloadAll, this path calls
        // initPager, and it also loads the float ad.
        presenter.loadTitle();
        presenter.loadTodayList();
        presenter.initPager();
        presenter.loadFloatAd();
        linearTitleTodayRec.setOnClickListener(this);
        popState = 0;   // 默认弹窗不显示 0 不显示，1显示

        viewPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopAnimation(false);
            }
        });
        linearTodayDeploy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loads the rotation every time before popState is checked. That guarantees
                // togglePopAnimation(true) has a non-null rotateAnim to reset.
                rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
                imgTodayDeploy.setAnimation(rotateAnim);
                // popState picks the action: 0 fills the grid and opens the pop-up, 1 closes it
                // and makes the pager unfocusable.
                if (popState == 0) {
                    showPopGrid();
                    togglePopAnimation(true);
                } else if (popState == 1) {
                    togglePopAnimation(false);
                    viewPager.setFocusable(false);
                }
            }
        });

    }

    @Override
    public void initPresenter() {
        // The presenter receives this fragment as its TabPageView and is kept in a static field
        // shared by the static methods.
        presenter = new TodayNewsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the annotated fields through IndexTodayNewsFragment$$ViewBinder, using the view
        // returned by BaseFragment.
        ButterKnife.bind(this, view);
        LogUtil.logWithTag("Frag_status------->", "onCreateView");
        return view;
    }

    /**
     * This getter and the ones below implement TabPageView. They return the bound views, which are
     * null after onDestroyView unbinds them.
     */
    @Override
    public LinearLayout getHeaderLayout() {
        return linearIndexTitleLogo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public TextView getHotSearchText() {
        return tvTitleTodayHotSearchDesc;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout into rootView and fills the static fields with views that have no
        // annotations.
        rootView = inflater.inflate(R.layout.fragment_index_today, container, false);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        layoutTodayPop = (LinearLayout) rootView.findViewById(R.id.layout_today_pop);
        imgTodayDeploy = (ImageView) rootView.findViewById(R.id.img_today_deploy);

        gridTodayDeployPop = (GridView) rootView.findViewById(R.id.grid_today_deploy_pop);
        tvTodayChoseType = (TextView) rootView.findViewById(R.id.tv_today_chose_type);
        viewPopClose = rootView.findViewById(R.id.view_pop_close);
        tvFloatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        linearFloatBtnNum = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        relativeFloatBtn = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        linearTitleTodayNew = (LinearLayout) rootView.findViewById(R.id.linear_title_today_new);
        viewCutLine = rootView.findViewById(R.id.view_cut_line);
    }

    @Override
    public ImageView getLogoImage() {
        return imageTitleTodayLogo;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void onFragmentStart() {
        super.onFragmentStart();
        // 统计日志，重启当前 Fragment
        LogUtil.log("STAT_LOG_TAG-START->" + "tab_today");
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the annotated fields. The static fields from createView keep their
        // views.
        ButterKnife.unbind(this);
        LogUtil.logWithTag("Frag_status------->", "onDestroyView");
        // Overwrites the stored cid with "-1", so a later push jump starts from that value rather
        // than the last one stored.
        CidStorage.saveCid(activity.getApplicationContext(), "-1");
        popOpen = false;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }


    @Override
    public GridView getGridView() {
        return gridTodayDeployPop;
    }

    @Override
    public DragFloatView getFloatView() {
        return dragFloatViewIndexAd;
    }

    @Override
    public HackyViewPager getPagerView() {
        return viewPager;
    }

    @Override
    public View getCutLineView() {
        return viewCutLineIndicator;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return customTabLayout;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public void onClick(View v) {
        // Only the search row uses this fragment as its click listener (set in initViews), so only
        // its id is matched.
        switch (v.getId()) {
            case R.id.linear_title_search_rec:
                onSearchClicked();
                break;
        }
    }

    @Override
    public ImageView getFloatAdImage() {
        return imageFloatIndexAd;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logWithTag("Frag_status------->", "onResume");
    }
}
