/*
 * Declares the views of a linear goods list, including the TabIndicator of its tab.
 * RushBuyGoodsListFragment implements both this and RushBuyView, which differ only in naming:
 * getErrorReloadLayout and getErrorReloadButton here, getErrorLayout and getRetryButton there.
 * That fragment returns the same views for each pair.
 */
package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;

public interface LinearGoodsListView {

    public Activity getHostActivity();

    public BetterRecyclerView getRecyclerView();

    public TabIndicator getIndicator();

    public SwipeToLoadLayout getSwipeLayout();

    public LinearLayoutManager getLayoutManager();

    public RelativeLayout getEmptyLayout();

    public RelativeLayout getEmptyOverlay();

    public LinearLayout getOverlayLayout();

    public TextView getTitleText();

    public TextView getSubtitleText();

    public LinearLayout getFooterLayout();

    public LinearLayout getErrorReloadLayout();

    public LinearLayout getLoadingLayout();

    public Button getErrorReloadButton();
}
