package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.widget.DragFloatView;
import com.valnotro.shoppingguide.ui.widget.HackyViewPager;
import com.valnotro.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * Contract for a tabbed page with a header, a CustomTabLayout and a HackyViewPager, plus a
 * GridView and a DragFloatView. getRootView returns the whole page view.
 */
public interface TabPageView {
    public LinearLayout getHeaderLayout();

    public TextView getTabTitle();

    public ImageView getBackImage();

    public Activity getHostActivity();

    public BaseFragment getFragment();

    public GridView getGridView();

    public DragFloatView getFloatView();

    public HackyViewPager getPagerView();

    public View getRootView();

    public CustomTabLayout getTabLayout();

    public LinearLayout getTopLayout();

    public ImageView getTopImage();
}
