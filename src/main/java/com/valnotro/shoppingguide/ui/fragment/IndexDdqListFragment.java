/*
 * Shows a vertical, pull-to-refresh list of goods for one tab and hands all loading to a
 * DdqListPresenter built in createPresenter with this fragment as its view. The presenter reaches
 * the screen only through this fragment's getters. They return the bound views, the layout manager
 * and the tab indicator, and return null for the footer, overlay, empty overlay, title and
 * subtitle, which this layout lacks. initView sets up the list, marks the fragment prepared and
 * calls loadDataIfVisible. That method loads only when the page is both visible and prepared. A
 * pull-to-refresh reloads through onRefresh.
 */
package com.valnotro.shoppingguide.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.DdqListPresenterImpl;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.DdqListPresenter;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.LinearGoodsListView;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;
import com.valnotro.shoppingguide.util.SpaceItemDecoration;
import com.valnotro.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

public class IndexDdqListFragment extends BaseFragment
        implements OnRefreshListener, OnItemClickListener, LinearGoodsListView {

    /**
     * getRecyclerView hands this list to the presenter. Whether its adapter is null is how
     * loadDataIfVisible tells a first load from a return visit.
     */
    @Bind(R.id.swipe_target)//上加拉刷新 下方加载更多
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)//拉布局
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;

    /**
     * This default object is what getIndicator returns until inflateLayout replaces it with the
     * indicator passed to newInstance.
     */
    private TabIndicator indicator = new TabIndicator();

    /**
     * Static, so all instances share it. onResume() sets it to 1 and onPause() sets it back to 0.
     */
    public static int pageVisible = 0;
    /**
     * Stays null until initView runs, so getLayoutManager returns null before then.
     */
    private LinearLayoutManager layoutManager;
    private DdqListPresenter presenter;
    private int pageIndex = 0;

    /**
     * Create instances only through this method. inflateLayout reads the "indicator" argument back
     * under the same key without a null check, so a fragment made with the bare constructor has no
     * arguments to read.
     */
    public static IndexDdqListFragment newInstance(TabIndicator indicator) {
        Bundle args = new Bundle();
        args.putSerializable("indicator", indicator);

        IndexDdqListFragment fragment = new IndexDdqListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void createPresenter() {
        presenter = new DdqListPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public TabIndicator getIndicator() {
        return indicator;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    /**
     * The presenter receives null here, as it also does from getEmptyOverlay, getOverlayLayout,
     * getTitleText and getSubtitleText.
     */
    @Override
    public LinearLayout getFooterLayout() {
        return null;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyLayout() {
        return relativeEmptyBase;
    }

    @Override
    public RelativeLayout getEmptyOverlay() {
        return null;
    }

    @Override
    public LinearLayout getOverlayLayout() {
        return null;
    }

    @Override
    public TextView getTitleText() {
        return null;
    }

    @Override
    public TextView getSubtitleText() {
        return null;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10010, 0));
        // isPrepared must be true before loadDataIfVisible runs, because that method loads nothing
        // while it is false.
        isPrepared = true;
        loadDataIfVisible();
        // The refresh listener is attached after the first load request, so onRefresh can only
        // start once initView has finished.
        mSwipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onPageStatStart() {
        super.onPageStatStart();
        // The page name joins the runtime class name and the tab name. For a tab named Hot it
        // becomes IndexDdqListFragment_Hot.
        StatAgent.onPageStart(getClass().getSimpleName() + "_" + indicator.getName());
    }

    @Override
    protected void onPageStatEnd() {
        super.onPageStatEnd();
        // onPageEnd is sent only while pageStatEnabled is true, but onPageStart above is sent
        // every time.
        if (pageStatEnabled) {
            StatAgent.onPageEnd();
        }
    }

    /**
     * On a first visible call (no adapter yet) the position is set to 1, then init and
     * loadData(70004) run, provided activity is not null. On a later visit the position becomes
     * the last item on screen, for example 14 when items 10 to 14 are showing. It becomes -1
     * (RecyclerView.NO_POSITION) when no item is visible.
     */
    @Override
    protected void loadDataIfVisible() {
        LogUtil.log("isVisible-->" + isVisible);
        if (isVisible && isPrepared) {//可见且视图已初始化时加载数据
            presenter.setCurrentPosition(1);
            if (recyclerGoodsList.getAdapter() == null) {
                if (activity != null) {
                    presenter.init();
                    presenter.loadData(70004);
                }
            } else {
                //如果切换之后RecyclerView不为空 则指定定位到加载到的第几项商品
                presenter.setCurrentPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @Bind fields stay null until this call. ButterKnife.unbind in onDestroyView() clears them again.
        ButterKnife.bind(this, view);//绑定
        return view;
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false: the fragment returns rootView and the framework attaches it to
        // container.
        rootView = inflater.inflate(R.layout.fragment_ddq_goods_list, container, false);
        // This replaces the default indicator, so later calls to getIndicator and onPageStatStart
        // use the tab passed to newInstance.
        indicator = (TabIndicator) getArguments().getSerializable("indicator");
    }

    @Override
    public void onRefresh() {
        // A refresh asks the presenter to load with 70001, while the first load in
        // loadDataIfVisible passes 70004.
        presenter.loadData(70001);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs after super.onDestroyView and nulls every @Bind field, so the view getters
        // return null until the view is created again.
        ButterKnife.unbind(this);//取消绑定
    }

    @Override
    public void onResume() {
        super.onResume();
        pageVisible = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        pageVisible = 0;
    }
}
