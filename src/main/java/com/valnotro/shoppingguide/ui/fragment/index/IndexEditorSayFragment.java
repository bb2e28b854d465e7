/*
 * Shows a web page inside a pull-to-refresh layout and hands loading, refreshing and back-key
 * handling to an EditorSayPresenter. loadData creates the presenter, createContentView inflates
 * the layout and stores the web view, and onCreateView then binds the other views. onLazyLoadDone
 * sets the title, registers this fragment as the refresh listener, and has the presenter set up
 * the web view and load content. onLoadStub pauses the web view and onVisible resumes it.
 */
package com.valnotro.shoppingguide.ui.fragment.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.EditorSayPresenter;
import com.valnotro.shoppingguide.presenter.fpresenter.EditorSayPresenterImpl;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.WebPageView;

import im.delight.android.webview.AdvancedWebView;

public class IndexEditorSayFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, WebPageView {


    @Bind(R.id.index_editor_tv_title)
    TextView tvWebTitle;
    @Bind(R.id.progress_webview_editor_say)
    ProgressBar progressBarWeb;


    /**
     * Static, so getWebView and the pause and resume calls act on the web view of whichever
     * instance created its view last; ButterKnife.unbind does not clear it.
     */
    static AdvancedWebView webView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;

    /**
     * Static so dispatchKeyDown can reach it without an instance; it holds the presenter from the
     * most recent loadData of any instance.
     */
    private static EditorSayPresenter presenter;

    /**
     * Returns whatever the presenter's onKeyDown returns; loadData must have set presenter before
     * the first call.
     */
    public static boolean dispatchKeyDown(int keyCode, KeyEvent event) {
       return presenter.onKeyDown(keyCode, event);
    }

    /**
     * 获取一个新的实例
     *
     * @param tag 标记位
     * @return 新的实例
     */
    public static IndexEditorSayFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        IndexEditorSayFragment fragment = new IndexEditorSayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The null check covers a call that comes before createContentView has stored the web view;
     * onVisible resumes what is paused here.
     */
    @Override
    protected void onLoadStub() {
        super.onLoadStub();
        /*WebView暂停处理*/
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onInvisible() {
        if (isVisibleToUser && !isViewCreated) {
        }
    }

    @Override
    protected void onLazyLoadDone() {
        tvWebTitle.setText("小编说");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        presenter.initWebView();
        presenter.loadContent();
    }

    @Override
    public void loadData() {
        presenter = new EditorSayPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }


    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_editor_say, container, false);
        // swipe_target is the id SwipeToLoadLayout uses for its scrolling child; the cast fails if
        // that view is not an AdvancedWebView.
        webView = (AdvancedWebView) rootView.findViewById(R.id.swipe_target);
        isViewCreated = true;
        onInvisible();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reaches this method only after onLazyLoadDone has registered this
        // fragment as the listener.
        presenter.refresh();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        /*WebView协同处理*/
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public AdvancedWebView getWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBarWeb;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getRetryButton() {
        return btnErrorReload;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
