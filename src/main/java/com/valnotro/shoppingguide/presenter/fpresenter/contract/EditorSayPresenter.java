/*
 * Contract for the editor web page: web view setup, loading, refresh and key handling.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

import android.view.KeyEvent;

/**
 * 小编说网页
 */
public interface EditorSayPresenter {

    void initWebView();

    void loadContent();

    void refresh();

    boolean onKeyDown(int keyCode, KeyEvent event);
}
