/*
 * Declares what a web page screen exposes: an AdvancedWebView, a swipe layout, a progress bar, and
 * an error layout with a retry button.
 */
package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import im.delight.android.webview.AdvancedWebView;

public interface WebPageView {

    public Activity getHostActivity();

    public SwipeToLoadLayout getSwipeLayout();

    public AdvancedWebView getWebView();

    public ProgressBar getProgressBar();

    public LinearLayout getErrorLayout();

    public Button getRetryButton();
}
