package com.valnotro.shoppingguide.ui.fragment.contract;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Exposes the cache and version texts, the top logo and the version-name row. No retry button is
 * part of this contract.
 */
public interface ErrorPageView {

    public Activity getHostActivity();

    public TextView getCacheSizeText();

    public TextView getVersionRemindText();

    public TextView getVersionNameText();

    public TextView getVersionNotificationText();

    public LinearLayout getVersionNameLayout();

    public ImageView getTopLogoImage();
}
