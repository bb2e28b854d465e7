/*
 * Declares what a pager screen exposes: its HackyViewPager, a BaseFragment from getFragment, a tab
 * bar layout, and loading and error layouts with a retry button.
 */
package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.widget.HackyViewPager;

public interface PagerFragmentView {

    public Activity getHostActivity();

    public HackyViewPager getViewPager();

    public BaseFragment getFragment();

    public LinearLayout getLoadingLayout();

    public Button getRetryButton();

    public RelativeLayout getTabBarLayout();

    public LinearLayout getErrorLayout();
}
