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
 * GridView and a DragFloatView. getCutLineView returns the cut line under the indicator.
 */
public interface TabPageView {
    public LinearLayout getHeaderLayout();

    public TextView getHotSearchText();

    public ImageView getLogoImage();

    public Activity getHostActivity();

    public BaseFragment getFragment();

    public GridView getGridView();

    public DragFloatView getFloatView();

    public HackyViewPager getPagerView();

    public View getCutLineView();

    public CustomTabLayout getTabLayout();

    public LinearLayout getErrorLayout();

    public ImageView getFloatAdImage();
}
