package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.GoodsListOrderByView;

/**
 * Grid list with a sort bar and a header layout. Unlike OrderedGoodsListView it has no loading
 * layout, but it does expose the cut line view.
 */
public interface GoodsGridOrderView {

    public Activity getHostActivity();

    public BetterRecyclerView getRecyclerView();

    public String getTitle();

    public SwipeToLoadLayout getSwipeLayout();

    public GridLayoutManager getGridLayoutManager();

    public RelativeLayout getRelativeFloatBtn();

    public LinearLayout getLinearFloatBtnNum();

    public TextView getTvFloatBtnNumCurrent();

    public TextView getTvFloatBtnNumTotal();

    public LinearLayout getLinearFloatBtnToTop();

    public LinearLayout getHeaderLayout();

    public LinearLayout getErrorLayout();

    public GoodsListOrderByView getOrderByView();

    public Button getRetryButton();

    public View getCutLineView();
}
