/*
 * Lists the views a grid goods list hands out: its recycler and GridLayoutManager, the swipe
 * layout, and the empty, overlay, loading and footer layouts with their texts and a retry button.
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

public interface GoodsGridView {

    public Activity getHostActivity();

    public BetterRecyclerView getRecyclerView();

    /**
     * Returns the title as a String, unlike getTitleText, which returns the TextView.
     */
    public String getTitle();

    public SwipeToLoadLayout getSwipeLayout();

    public GridLayoutManager getGridLayoutManager();

    public RelativeLayout getEmptyLayout();

    public LinearLayout getOverlayLayout();

    public TextView getTitleText();

    public TextView getSubtitleText();

    public LinearLayout getLoadingLayout();

    public LinearLayout getFooterLayout();

    public Button getRetryButton();
}
