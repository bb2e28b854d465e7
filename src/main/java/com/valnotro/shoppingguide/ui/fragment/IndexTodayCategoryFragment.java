/*
 * Shows one category's goods in a two-column grid with pull-to-refresh, taking the category id
 * from the fragment arguments and leaving all loading to a CategoryListPresenter. The fragment
 * acts as the presenter's GoodsGridOrderView. It hands over its own list, swipe layout, order-by
 * bar, error and loading views. It does not own the floating-button views or the cut line, which
 * come from static getters on IndexTodayNewsFragment. initView builds the grid, marks the fragment
 * prepared and calls loadDataIfVisible. Loading happens only when the fragment is both visible and
 * prepared. Pull-to-refresh goes through onRefresh.
 */
package com.valnotro.shoppingguide.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.valnotro.shoppingguide.presenter.fpresenter.CategoryListPresenterImpl;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.CategoryListPresenter;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.GoodsGridOrderView;
import com.valnotro.shoppingguide.ui.fragment.index.IndexTodayNewsFragment;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.GoodsListOrderByView;
import com.valnotro.shoppingguide.util.SpaceItemDecoration;
import com.xckj.stat.sdk.agent.StatAgent;

/**
 * 今日上新的分类商品列表
 */
public class IndexTodayCategoryFragment extends BaseFragment
        implements OnRefreshListener, OnItemClickListener, GoodsGridOrderView {

    private CategoryListPresenter presenter;
    private GridLayoutManager layoutManager;

    IndexTodayNewsFragment newsFragment = new IndexTodayNewsFragment();
    /**
     * Starts as an empty string and stays that way if the "cid" argument is missing or empty.
     * getTitle and the statistics page name both read it.
     */
    private String categoryId = "";

    @Bind(R.id.swipe_target)//上加拉刷新 下方加载更多
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)//拉布局
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.order_view_today_category)
    GoodsListOrderByView orderView;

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


    /**
     * Only cid goes into the arguments, under key "cid", which inflateLayout reads back. tabName
     * is not stored.
     */
    public static IndexTodayCategoryFragment newInstance(String tabName, String cid) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        IndexTodayCategoryFragment fragment = new IndexTodayCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void createPresenter() {
        presenter = new CategoryListPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    /**
     * The presenter's title is the category id string, not a display name. It is an empty string
     * when no id was passed.
     */
    @Override
    public String getTitle() {
        return categoryId;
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
     * Each float-button getter, and getCutLineView, reads IndexTodayNewsFragment's statics at the
     * moment of the call. Every instance of this fragment therefore receives the same objects.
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

    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getRetryButton() {
        return btnErrorReload;
    }

    /**
     * This grid has no header, so the presenter receives null.
     */
    @Override
    public LinearLayout getHeaderLayout() {
        return null;
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);
        // A span count of 2 lays the goods out as two items per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10003, 8));
        // The refresh listener is attached before the first load, so a pull can begin while that
        // load is still in progress.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // This must be set before the call below, because loadDataIfVisible does nothing while
        // isPrepared is false.
        isPrepared = true;
        loadDataIfVisible();
    }

    @Override
    protected void onPageStatStart() {
        super.onPageStatStart();
        String pageName = getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        // A category id of 12 gives IndexTodayCategoryFragment_cid=12. With no id the name ends in
        // cid=.
        sb.append(pageName).append("_cid=").append(categoryId);
        StatAgent.onPageStart(sb.toString());
    }

    @Override
    protected void onPageStatEnd() {
        super.onPageStatEnd();
        // onPageEnd is sent only while pageStatEnabled is true.
        if (pageStatEnabled) {
            StatAgent.onPageEnd();
        }
    }

    @Override
    protected void loadDataIfVisible() {
        if (isVisible && isPrepared) {
            // The position is reset to 1 on every visible call, and only the else branch replaces
            // it. For example, it becomes 7 when item 7 is the last one on screen.
            presenter.setCurrentPosition(1);
            // On the first load, init, prepare and loadData run in that order. Later visits keep
            // the adapter and only restore the position from layoutManager.findLastVisibleItemPosition().
            if (recyclerGoodsList.getAdapter() == null) {
                presenter.init();
                presenter.prepare();
                presenter.loadData(70002);
            } else {
                presenter.setCurrentPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_toady_category, container, false);
        // getArguments() is read without a null check, so this fragment must be created through
        // newInstance.
        String cid = getArguments().getString("cid");
        if (!TextUtils.isEmpty(cid)) {
            categoryId = cid;
        }
        // Logs at error level. For categoryId 12 the message is cid12.
        Log.e("tabName------------>>>", "cid" + categoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @Bind fields are filled only here, after super.onCreateView returns the inflated
        // view.
        ButterKnife.bind(this, view);//绑定
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onRefresh() {
        // A refresh asks the presenter to load with 70001, while the first load passes 70002.
        presenter.loadData(70001);
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every @Bind field after super.onDestroyView, so the getters return null for bound
        // views until the view is created again.
        ButterKnife.unbind(this);//取消绑定
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
