/*
 * Shows the today's-new-arrivals goods list as a two-column grid inside the IndexTodayNewsFragment
 * screen, with pull-to-refresh and an error panel. Butter Knife binds the views in onCreateView,
 * and initViews sets up the grid and makes the first loadData attempt. The
 * TodayNewsArrivalPresenterImpl made in initPresenter reaches the list, swipe layout, error panel
 * and the parent's floating buttons through the RecyclerListView getters. Visibility changes
 * report page start and end to StatAgent. Refresh and reload requests go through static calls on
 * the parent fragment, either before the presenter or instead of it.
 */
package com.valnotro.shoppingguide.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.TodayNewsArrivalPresenterImpl;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.TodayNewsArrivalPresenter;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.RecyclerListView;
import com.valnotro.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.valnotro.shoppingguide.util.SpaceItemDecoration;
import com.valnotro.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

/**
 * 今天上新列表
 */
public class IndexTodayNewsArrivalFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnRefreshListener, RecyclerListView {

    /**
     * Bound to swipe_target, the id SwipeToLoadLayout uses for its scrolling content, rather than
     * to an id of its own name.
     */
    @Bind(R.id.swipe_target)
    RecyclerView recyclerNewsArrival;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    private TodayNewsArrivalPresenter presenter;

    /**
     * Created in initViews and read by loadData and getGridLayoutManager; it is null until
     * initViews runs.
     */
    private GridLayoutManager layoutManager;

    /**
     * loadData sets all three flags to true once a load starts. onVisible also sets isShowTop to
     * true, and onInvisible sets it back to false.
     */
    private boolean isOtherBuyTimerStart = false;
    private boolean isShowTop = false;
    private boolean isLoadPending = false;

    /**
     * Stores cateName in the arguments under the key "tag".
     */
    public static IndexTodayNewsArrivalFragment newInstance(String cateName, BaseFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", cateName);
        IndexTodayNewsArrivalFragment mFragment = new IndexTodayNewsArrivalFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onInvisible() {

        LogUtil.debug("page_status--->onInvisible" + "\n"
                + "isShowTop--" + isShowTop + "\n"
                + "isOtherBuyTimerStart--" + isOtherBuyTimerStart);

        super.onInvisible();
        isShowTop = false;

        // The page end is reported only when the base class's isStatStarted flag is set, whereas
        // onVisible starts a page unconditionally.
        if (isStatStarted) {
            StatAgent.onPageEnd();
        }
    }

    @Override
    protected void loadData() {
        // Runs only when the fragment is both visible and has its view set up, so the call from
        // initViews loads nothing while the fragment is off screen.
        if (isFragmentVisible && isViewCreated) {
            presenter.loadPage(1);

            isOtherBuyTimerStart = true;
            isLoadPending = true;
            isShowTop = true;

            // With no adapter yet, initData and refreshData start the list. Once an adapter
            // exists, loadPage gets the grid's last visible position instead: e.g. 13 when items 0
            // to 13 are on screen, or -1 when none are.
            if (recyclerNewsArrival.getAdapter() == null) {
                presenter.initData();
                presenter.refreshData();
            } else {
                presenter.loadPage(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    protected void initViews() {
        recyclerNewsArrival.setHasFixedSize(true);
        // The layout manager must exist before the loadData call below, because loadData's else
        // branch reads its last visible position. The grid has two columns.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerNewsArrival.setLayoutManager(layoutManager);
        recyclerNewsArrival.addItemDecoration(new SpaceItemDecoration(10001, 8));

        // Setting isViewCreated before loadData is what lets loadData's view check pass.
        isViewCreated = true;
        loadData();

        mSwipeToLoadLayout.setOnRefreshListener(this);


    }

    @Override
    public void initPresenter() {
        // loadData dereferences presenter, so this must run before initViews or any
        // visibility-triggered load.
        presenter = new TodayNewsArrivalPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerNewsArrival;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    /**
     * This getter and the ones up to getCutLineView return views held statically by
     * IndexTodayNewsFragment, so the floating buttons are shared with that parent screen.
     */
    @Override
    public RelativeLayout getRelativeFloatBtn() {
        return IndexTodayNewsFragment.getRelativeFloatBtn();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return IndexTodayNewsFragment.getLinearFloatBtnNum();
    }

    @Override
    public TextView getTvFloatBtnNumCurrent() {
        return IndexTodayNewsFragment.getTvFloatBtnNumCurrent();
    }

    @Override
    public TextView getTvFloatBtnNumTotal() {
        return IndexTodayNewsFragment.getTvFloatBtnNumTotal();
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return IndexTodayNewsFragment.getLinearFloatBtnToTop();
    }

    @Override
    public View getCutLineView() {
        return IndexTodayNewsFragment.getViewCutLine();
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @Bind fields stay null until ButterKnife.bind runs on the view the superclass
        // returns; onDestroyView reverses this with unbind.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void reloadData() {
        // A reload request from the error panel goes to the parent screen's static reloadAll, not
        // to this fragment's presenter.
        IndexTodayNewsFragment.reloadAll();
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_today_news_arrival, container, false);

    }

    @Override
    public void onRefresh() {
        // One pull gesture first asks the parent to reload its today list and then refreshes this
        // fragment's presenter.
        IndexTodayNewsFragment.reloadTodayList();
        presenter.refreshData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.debug("page_status--->onVisible" + "\n"
                + "isShowTop--" + isShowTop + "\n"
                + "isOtherBuyTimerStart--" + isOtherBuyTimerStart);

        isShowTop = true;

        // The page name is the class's simple name plus "_cid=shangxin", e.g.
        // IndexTodayNewsArrivalFragment_cid=shangxin for this class. onInvisible ends it.
        StatAgent.onPageStart(getClass().getSimpleName() + "_cid=shangxin");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so code reached after the view is destroyed sees null
        // views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("page_status--->onResume" + "\n"
                + "isShowTop--" + isShowTop + "\n"
                + "isOtherBuyTimerStart--" + isOtherBuyTimerStart);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("page_status--->onPause" + "\n"
                + "isShowTop--" + isShowTop + "\n"
                + "isOtherBuyTimerStart--" + isOtherBuyTimerStart);
    }
}
