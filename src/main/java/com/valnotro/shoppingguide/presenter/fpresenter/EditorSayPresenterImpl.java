/*
 * Drives a web page screen. initWebView installs the progress, error and retry hooks, and
 * loadContent fetches the settings map and loads its editor_url. refresh reloads the current page,
 * and onKeyDown sends the back key into page history. Any failure, whether in the settings request
 * or in the page itself, appears only as the shared error layout.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnotro.shoppingguide.presenter.fpresenter.contract.EditorSayPresenter;
import com.valnotro.shoppingguide.ui.fragment.contract.WebPageView;

import java.util.Map;

import rx.functions.Action1;

/**
 * 小编说：网页地址来自设置项 editor_url
 */
public class EditorSayPresenterImpl implements EditorSayPresenter {

    private final WebPageView view;

    public EditorSayPresenterImpl(WebPageView view) {
        this.view = view;
    }

    @Override
    public void initWebView() {
        view.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                view.getProgressBar().setProgress(newProgress);
                // The bar stays visible until progress reaches 100; for example it shows at 60 and
                // hides at 100.
                view.getProgressBar().setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        view.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Only the error layout is shown here; the WebView keeps whatever it displays.
                view.getErrorLayout().setVisibility(View.VISIBLE);
            }
        });
        view.getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
    }

    @Override
    public void loadContent() {
        // Hidden before the request so a retry starts clean; the error callbacks show it again if
        // loading fails.
        view.getErrorLayout().setVisibility(View.GONE);
        Requests.settings(view.getHostActivity()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> settings) {
                view.getWebView().loadUrl(settings.get("editor_url"));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                view.getErrorLayout().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refresh() {
        view.getErrorLayout().setVisibility(View.GONE);
        view.getWebView().reload();
        // The swipe indicator stops at once, not when the reload finishes.
        view.getSwipeLayout().setRefreshing(false);
    }

    /**
     * 返回键：网页能后退时后退并消费，否则交给 Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && view.getWebView().canGoBack()) {
            view.getWebView().goBack();
            return true;
        }
        return false;
    }
}
