/*
 * Sets up a tabbed, paged screen once its lazy load completes: it shows a fixed title, inflates a
 * custom tab strip into the tab container and calls presenter.initPage, which leaves the pager and
 * tab content to IndexDdqPresenterImpl. That presenter is built in loadData with this fragment as
 * its view, and it can reach the pager, loading, error, retry and tab-bar views through the
 * getters here. The @Bind fields exist between onCreateView and onDestroyView, and onDestroyView
 * also clears the static view fields.
 */
package com.valnotro.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.IndexDdqPresenter;
import com.valnotro.shoppingguide.presenter.fpresenter.IndexDdqPresenterImpl;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.PagerFragmentView;
import com.valnotro.shoppingguide.ui.widget.HackyViewPager;
import com.valnotro.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢
 *
 */
public class IndexDdqFragment extends BaseFragment implements PagerFragmentView {

    @Bind(R.id.tv_title_rush_buy)
    TextView tvTitleRushBuy;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    /**
     * Static, so getCustomTabLayout returns the layout found by the most recent onLazyLoadDone of
     * any instance, and null before the first one runs and after onDestroyView.
     */
    static CustomTabLayout customTabLayout;
    /**
     * Assigned in createContentView and nulled in onDestroyView; being static, they hold the views
     * of whichever instance built its view last.
     */
    private static TextView floatBtnNumCurrent;
    private static TextView floatBtnNumTotal;
    private static LinearLayout floatBtnNumLayout;
    private static LinearLayout floatBtnToTopLayout;
    private static RelativeLayout floatBtnLayout;
    /**
     * Overwritten in onLazyLoadDone before it is first put on screen.
     */
    private String title = "Title";

    private IndexDdqPresenter presenter;

    /**
     * Static and public, so one list is shared by every instance and is visible to any class.
     */
    public static List<TabIndicator> tabItems = new ArrayList<>();


    public static CustomTabLayout getCustomTabLayout() {
        return customTabLayout;
    }

    /**
     * True for every key code except back; the event argument plays no part.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK != keyCode;
    }

    /**
     * 获取一个新的实例
     *
     * @param tag 标记位
     * @return 新的实例
     */
    public static IndexDdqFragment newInstance(String tag) {
        // The tag goes into the arguments Bundle because the system recreates fragments with the
        // no-argument constructor and restores only their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexDdqFragment fragment = new IndexDdqFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onLazyLoadDone() {
        title = "整点限时抢-咚咚抢";
        tvTitleRushBuy.setText(title);

        // With attachToRoot false, inflate returns the strip itself and tab only supplies its
        // layout params. addView attaches it, and the lookup below works only after that.
        tab.addView(
                LayoutInflater.from(getActivity())
                        .inflate(
                                R.layout.layout_indicator_custom_tab_rush_hour,
                                tab,
                                false));
        // Stored in the static field behind getCustomTabLayout. findViewById gives null if the
        // strip lacks this id, and the cast fails if the view has another type.
        customTabLayout = (CustomTabLayout) tab
                .findViewById(R.id.custom_smart_text_tab_rush_hour);

        // presenter comes from loadData; if that has not run yet, this call throws
        // NullPointerException.
        presenter.initPage();
    }

    @Override
    public void loadData() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow super.onCreateView because the @Bind fields are looked up in the
        // view it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * This getter and the other view getters return null before onCreateView binds and after
     * onDestroyView unbinds.
     */
    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq, container, false);

        // These views are looked up by hand into static fields, not @Bind fields, so
        // ButterKnife.unbind never clears them: onDestroyView does, and each new instance
        // overwrites them.
        floatBtnNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        floatBtnNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatBtnNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatBtnToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getRetryButton() {
        return btnErrorReload;
    }

    @Override
    public RelativeLayout getTabBarLayout() {
        return relativeTabBac;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views and customTabLayout would keep the destroyed views and the activity.
        customTabLayout = null;
        floatBtnNumCurrent = null;
        floatBtnNumTotal = null;
        floatBtnNumLayout = null;
        floatBtnToTopLayout = null;
        floatBtnLayout = null;
        ButterKnife.unbind(this);
    }
}
