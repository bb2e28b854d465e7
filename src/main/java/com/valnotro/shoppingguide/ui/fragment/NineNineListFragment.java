/*
 * Shows one category of goods as a two-column grid inside IndexNineNineFragment, with an order-by
 * bar, a loading panel, an error panel and pull-to-refresh. createContentView inflates the layout
 * and reads the category tag from the arguments, and onCreateView binds the views. initViews then
 * configures the grid before its first loadData attempt. The NineNineListPresenterImpl made in
 * initPresenter reaches those views, the tag and the parent's static floating buttons through the
 * OrderedGoodsListView getters. Visibility changes start and end a StatAgent page named after the
 * tag.
 */
package com.valnotro.shoppingguide.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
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
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.NineNineListPresenterImpl;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.NineNineListPresenter;
import com.valnotro.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.OrderedGoodsListView;
import com.valnotro.shoppingguide.ui.fragment.index.IndexNineNineFragment;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.GoodsListOrderByView;
import com.valnotro.shoppingguide.util.SpaceItemDecoration;
import com.valnotro.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

/**
 * 9.9列表
 */
public class NineNineListFragment extends BaseChildFragment
        implements OnRefreshListener, com.bigkoo.convenientbanner.listener.OnItemClickListener, OrderedGoodsListView {
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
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
    @Bind(R.id.order_view_nine_nine_list)
    GoodsListOrderByView orderView;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    /**
     * Stays "" unless createContentView finds a non-empty "category_tag" argument. It names the
     * stat page and is returned by getTitle.
     */
    private String categoryTag = "";

    private GridLayoutManager layoutManager;
    private NineNineListPresenter presenter;

    /**
     * Prefix of the stat page name passed in onVisible.
     */
    private static String TAG = NineNineListFragment.class.getSimpleName();

    public static void onParentVisible() {
    }

    /**
     * Stores name under "category_tag", the key createContentView reads; e.g. newInstance("shoes")
     * later gives categoryTag "shoes".
     */
    public static NineNineListFragment newInstance(String name) {
        final Bundle bundle = new Bundle();
        bundle.putString("category_tag", name);
        final NineNineListFragment nineNineListFragment = new NineNineListFragment();
        nineNineListFragment.setArguments(bundle);
        return nineNineListFragment;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Ends the stat page only if isFragmentVisible is still set after the superclass's
        // onInvisible has run.
        if (isFragmentVisible) {
            LogUtil.debug("STAT_LOG_TAG-END-isVisible>" + IndexNineNineFragment.isTabShowing);
            LogUtil.debug("STAT_LOG_TAG-onInvisible->" + categoryTag);
            StatAgent.onPageEnd();
        }
    }

    @Override
    public void onLazyLoadDone() {
    }

    @Override
    protected void loadData() {
        // Both flags must be set. initViews sets isViewInitialized just before its own call here,
        // so no load happens before the grid and layoutManager exist.
        if (isViewCreated && isViewInitialized) {
            LogUtil.debug("STAT_LOG_TAG-->" + categoryTag);
            presenter.loadPage(1);
            // An empty list with an attached activity gets initData and then loadData(70002). A
            // list that already has an adapter only reloads from the last visible grid position,
            // or from -1 when nothing is visible. With a null activity this call skips the first
            // load.
            if (recyclerGoodsList.getAdapter() == null) {
                if (activity != null) {
                    presenter.initData();
                    presenter.loadData(70002);
                }
            } else {
                presenter.loadPage(layoutManager.findLastVisibleItemPosition());
            }
        }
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
    public String getTitle() {
        return categoryTag;
    }

    @Override
    public GoodsListOrderByView getOrderByView() {
        return orderView;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        return layoutManager;
    }

    /**
     * The floating buttons belong to the parent IndexNineNineFragment and are fetched through its
     * static getters rather than held here.
     */
    @Override
    public RelativeLayout getRelativeFloatBtn() {
        return IndexNineNineFragment.getFloatBtnLayout();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return IndexNineNineFragment.getFloatBtnNumLayout();
    }

    @Override
    public TextView getTvFloatBtnNumCurrent() {
        return IndexNineNineFragment.getFloatBtnNumCurrent();
    }

    @Override
    public TextView getTvFloatBtnNumTotal() {
        return IndexNineNineFragment.getFloatBtnNumTotal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @Bind fields from the view the superclass returns; until then
        // they are null.
        final View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return IndexNineNineFragment.getFloatBtnToTopLayout();
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getRetryButton() {
        return btnErrorReload;
    }

    @Override
    protected void initViews() {
        recyclerGoodsList.setHasFixedSize(true);
        // layoutManager must be set before the loadData call below, because loadData's else branch
        // asks it for the last visible position.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10006, 8));

        isViewInitialized = true;
        loadData();

        mSwipeToLoadLayout.setOnRefreshListener(NineNineListFragment.this);
    }

    @Override
    public void initPresenter() {
        // Must run before initViews, because loadData calls presenter.
        presenter = new NineNineListPresenterImpl(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        LogUtil.debug("STAT_LOG_TAG-isVisible->" + IndexNineNineFragment.isTabShowing);
        LogUtil.debug("STAT_LOG_TAG-onVisible->" + categoryTag);
        // E.g. with categoryTag "shoes" the page is NineNineListFragment_categoryTag=shoes; with
        // no tag the name ends in "=". onInvisible closes the page.
        StatAgent.onPageStart(NineNineListFragment.TAG + "_categoryTag=" + categoryTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_nine_nine_list, container, false);
        // getArguments() is null for an instance built without newInstance or setArguments, so
        // this line needs arguments to be set. An empty or missing tag leaves categoryTag as "".
        final String cateName = getArguments().getString("category_tag");
        if (!TextUtils.isEmpty(cateName)) {
            categoryTag = cateName;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses presenter.loadData with 70001 instead of the first load's 70002
        // and skips initData.
        presenter.loadData(70001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug("STAT_LOG_TAG-onStart->" + categoryTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("STAT_LOG_TAG-onResume->" + categoryTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("STAT_LOG_TAG-onPause->" + categoryTag);
    }
}
