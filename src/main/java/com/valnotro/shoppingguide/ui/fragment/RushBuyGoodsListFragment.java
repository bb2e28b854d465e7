/*
 * Shows one tab's goods as a vertical list that loads the first time the tab is both visible and
 * laid out, and that reloads on pull-to-refresh. The fragment hands itself to RushBuyPresenterImpl
 * and implements both RushBuyView and LinearGoodsListView, so the presenter can reach the list,
 * the swipe layout and the loading, error and empty views through getters. The tab's TabIndicator
 * travels in the arguments from newInstance to onCreateContent. The static visibleFlag holds the
 * result of the latest onResume or onPause of any instance.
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
import com.valnotro.shoppingguide.presenter.fpresenter.RushBuyPresenterImpl;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.RushBuyPresenter;
import com.valnotro.shoppingguide.ui.fragment.contract.LinearGoodsListView;
import com.valnotro.shoppingguide.ui.fragment.contract.RushBuyView;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;
import com.valnotro.shoppingguide.util.SpaceItemDecoration;
import com.valnotro.shoppingguide.util.log.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

public class RushBuyGoodsListFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, RushBuyView, LinearGoodsListView {

    /**
     * Filled by RushBuyGoodsListFragment$$ViewBinder in onCreateView and set to null in
     * onDestroyView, like every bound field below.
     */
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    //错误提示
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
     * Replaced in onCreateContent by the indicator passed to newInstance; getIndicator returns
     * this default instance only before that.
     */
    private TabIndicator indicator = new TabIndicator();

    /**
     * Set in initViews before isViewReady is set there, so the loadIfVisible call at the end of
     * initViews can use it.
     */
    private LinearLayoutManager layoutManager;

    private RushBuyPresenter presenter;

    private int pageIndex = 0;
    /**
     * Static, so one value is shared by every instance of this fragment rather than kept per tab.
     * It is set to 1 in onResume() and to 0 in onPause().
     */
    public static int visibleFlag = 0;//当前页面是否可见

    /**
     * The indicator is stored as a Serializable argument under "indicator", and fragment arguments
     * survive re-creation. onCreateContent reads it back under the same key, so a fragment built
     * without this method has no arguments to read.
     */
    public static RushBuyGoodsListFragment newInstance(TabIndicator indicator) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("indicator", indicator);
        RushBuyGoodsListFragment fragment = new RushBuyGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding follows super.onCreateView because the fields are looked up in the view it
        // returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPauseStat() {
        super.onPauseStat();
        if (statEnabled) {
            StatAgent.onPageEnd();
        }
    }

    @Override
    protected void loadIfVisible() {
        LogUtil.log("isVisible-->" + isVisibleToUser);
        // Both conditions are needed because the tab may become visible before initViews runs, or
        // initViews may run while the tab is hidden. For a hidden tab, the call from initViews
        // skips, and a later call made once isVisibleToUser is true does the load.
        if (isVisibleToUser && isViewReady) {
            presenter.setPosition(1);
            // A null adapter means the list has never been filled, so this is the first load.
            // Otherwise the presenter's position moves to the last visible row instead of
            // reloading; with rows 0 to 7 on screen it becomes 7.
            if (recyclerGoodsList.getAdapter() == null) {
                // No load is attempted without a host activity, so the adapter stays null and a
                // later call can try again.
                if (mActivity != null) {
                    presenter.init();
                    // request type of the first load
                    presenter.loadData(70004);
                }
            } else {
                presenter.setPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    protected void initViews() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10010, 0));
        // The ready flag must be set before loadIfVisible is called, or that call would skip the
        // first load. The refresh listener is attached only afterward.
        isViewReady = true;
        loadIfVisible();
        mSwipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_ddq_goods_list, container, false);
        indicator = (TabIndicator) getArguments().getSerializable("indicator");
    }

    @Override
    public void onRefresh() {
        // request type of a pull-to-refresh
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
    protected void onPageEnd() {
        super.onPageEnd();
        StatAgent.onPageStart(getClass().getSimpleName() + "_" + indicator.getName());
    }

    @Override
    public void createPresenter() {
        // The presenter receives this fragment and reaches its views through the getters below.
        // loadIfVisible and onRefresh both call it without a null check.
        presenter = new RushBuyPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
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

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyLayout() {
        return relativeEmptyBase;
    }

    /**
     * This fragment binds no overlay, title, subtitle or footer view, so these five getters return
     * null.
     */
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
    public LinearLayout getFooterLayout() {

        return null;
    }

    /**
     * RushBuyView names the error container getErrorLayout, and LinearGoodsListView names it
     * getErrorReloadLayout. Both return the same layout, just as the two retry-button getters
     * below return the same button.
     */
    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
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
    public Button getRetryButton() {
        return btnErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the shared static flag that onResume() sets to 1.
        visibleFlag = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleFlag = 1;
    }
}
