/*
 * Shows short toasts through a static application context; show silently does nothing until init
 * has stored that context.
 */
package com.valnotro.shoppingguide.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示工具，init之前不显示
 */
public class ToastHelper {

    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context means the static field never holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static void show(String text) {
        if (appContext == null) {
            return;
        }
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
