package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Exposes only text views, an error image and a loading layout. No retry button is part of this
 * contract.
 */
public interface ErrorPageView {

    public Activity getHostActivity();

    public TextView getTitleText();

    public TextView getSubtitleText();

    public TextView getDescriptionText();

    public TextView getHintText();

    public LinearLayout getLoadingLayout();

    public ImageView getErrorImage();
}
