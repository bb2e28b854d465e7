/*
 * Declares the views of a sorted grid goods list: the recycler with its GridLayoutManager, a
 * GoodsListOrderByView sort bar, the swipe layout, and the error and loading layouts with a retry
 * button.
 */
package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.GoodsListOrderByView;

public interface OrderedGoodsListView {

    public Activity getHostActivity();

    public BetterRecyclerView getRecyclerView();

    public String getTitle();

    public GoodsListOrderByView getOrderByView();

    public SwipeToLoadLayout getSwipeLayout();

    public GridLayoutManager getGridLayoutManager();

    /**
     * These five getters expose a floating button group: its outer RelativeLayout, a layout
     * holding current and total TextViews, and a separate to-top layout.
     */
    public RelativeLayout getRelativeFloatBtn();

    public LinearLayout getLinearFloatBtnNum();

    public TextView getTvFloatBtnNumCurrent();

    public TextView getTvFloatBtnNumTotal();

    public LinearLayout getLinearFloatBtnToTop();

    public LinearLayout getErrorLayout();

    public LinearLayout getLoadingLayout();

    public Button getRetryButton();
}
