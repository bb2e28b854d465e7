/*
 * Base for the main-screen fragments. It merges two visibility signals, the pager's user-visible
 * hint and show/hide from fragment transactions, into one show and one hide sequence. onCreateView
 * runs the layout hooks and returns the first non-null root, and onViewCreated runs the setup
 * hooks and then shows the fragment if it is already visible. Changes that arrive before the view
 * exists are remembered and replayed there. The static activity field is overwritten on every
 * attach, so it holds the activity of whichever fragment attached last.
 */
package com.valnotro.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主界面各 Fragment 的基类：子类在各自的时机里创建布局、Presenter 和视图，显示与隐藏时回调相应方法。
 * 显示时各标记为 true，隐藏的回调之后才清除。
 */
public abstract class BaseFragment extends Fragment {

    /** 静态代码也要用到当前的 Activity */
    protected static Activity activity;
    /**
     * mActivity belongs to this instance, unlike the shared static field.
     */
    protected Activity mActivity;
    protected Context context;

    protected View rootView;
    protected View mRootView;
    protected View contentView;

    protected boolean isVisibleToUser;
    protected boolean isVisible;
    protected boolean isFragmentVisible;
    protected boolean isTabSelected;
    protected boolean isStatStarted;
    protected boolean statEnabled;
    protected boolean pageStatEnabled;
    protected boolean isPrepared;
    protected boolean isViewCreated;
    protected boolean isViewReady;
    protected boolean isLoaded;

    /** 视图创建前已被设为可见 */
    private boolean shownBeforeView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = (Activity) context;
        activity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createView(inflater, container, savedInstanceState);
        createContentView(inflater, container, savedInstanceState);
        inflateContentView(inflater, container, savedInstanceState);
        inflateLayout(inflater, container, savedInstanceState);
        onCreateContent(inflater, container, savedInstanceState);
        // Precedence is rootView, then mRootView, then contentView.
        return rootView != null ? rootView : mRootView != null ? mRootView : contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 子类在 onCreateView 里绑定视图之后才到这里
        initPresenter();
        createPresenter();
        initViews();
        initView();
        initListeners();
        initPager();
        // && binds before ||, so this reads as (hint true and not hidden) or a change recorded
        // before the view existed. The flag is cleared before show, so the recorded change cannot
        // replay twice.
        if (getUserVisibleHint() && !isHidden() || shownBeforeView) {
            shownBeforeView = false;
            show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden maps to not shown, so both signals go through the same check.
        changeVisibility(!hidden);
    }

    private void changeVisibility(boolean shown) {
        // Only the latest early change is kept, so a show followed by a hide before the view
        // exists leaves false. Once the view exists, isVisibleToUser is compared with the new
        // state, so repeated signals do nothing: setUserVisibleHint(true) followed by
        // onHiddenChanged(false) calls show once.
        if (getView() == null) {
            shownBeforeView = shown;
        } else if (shown && !isVisibleToUser) {
            show();
        } else if (!shown && isVisibleToUser) {
            hide();
        }
    }

    private void show() {
        // All flags are set before the callbacks, so subclass code in onVisible already sees
        // itself as visible.
        isVisibleToUser = isVisible = isFragmentVisible = isTabSelected = true;
        isStatStarted = statEnabled = pageStatEnabled = true;
        onVisible();
        onFragmentStart();
        onFragmentShow();
        onPageStatStart();
        onPageStart();
    }

    private void hide() {
        onInvisible();
        onLoadStub();
        onFragmentPause();
        onPageStatEnd();
        onPauseStat();
        onPageEnd();
        isVisibleToUser = isVisible = isFragmentVisible = isTabSelected = false;
        isStatStarted = statEnabled = pageStatEnabled = false;
    }

    /**
     * 可见时调用：首次先加载数据再回调懒加载完成，之后每次都按可见状态加载
     */
    protected void onVisible() {
        if (!isLoaded) {
            // Set first, so the load and lazy callbacks run once per instance no matter how many
            // later shows happen.
            isLoaded = true;
            loadData();
            onLazyLoadDone();
            onLazyLoad();
        }
        // These two run on every show, including the first, after the one-time load.
        loadDataIfVisible();
        loadIfVisible();
    }

    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void initPresenter() {
    }

    protected void createPresenter() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initPager() {
    }

    protected void loadData() {
    }

    protected void onLazyLoadDone() {
    }

    protected void onLazyLoad() {
    }

    protected void loadDataIfVisible() {
    }

    protected void loadIfVisible() {
    }

    protected void onFragmentStart() {
    }

    protected void onFragmentShow() {
    }

    protected void onPageStatStart() {
    }

    protected void onPageStart() {
    }

    protected void onInvisible() {
    }

    protected void onLoadStub() {
    }

    protected void onFragmentPause() {
    }

    protected void onPageStatEnd() {
    }

    protected void onPauseStat() {
    }

    protected void onPageEnd() {
    }
}
