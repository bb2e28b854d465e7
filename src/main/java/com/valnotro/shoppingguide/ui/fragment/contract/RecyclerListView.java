/*
 * Declares the views of a list built on a plain RecyclerView with a GridLayoutManager, a swipe
 * layout, a floating button group, a cut line and an error layout.
 */
package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface RecyclerListView {

    public Activity getHostActivity();

    public RecyclerView getRecyclerView();

    public SwipeToLoadLayout getSwipeLayout();

    public RelativeLayout getRelativeFloatBtn();

    public LinearLayout getLinearFloatBtnNum();

    public TextView getTvFloatBtnNumCurrent();

    public TextView getTvFloatBtnNumTotal();

    public LinearLayout getLinearFloatBtnToTop();

    public View getCutLineView();

    public LinearLayout getErrorLayout();

    /**
     * The only method here that is not a getter; it asks the implementer to load its data again.
     */
    public void reloadData();

    public GridLayoutManager getGridLayoutManager();
}
