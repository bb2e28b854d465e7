/*
 * Base for pages inside a ViewPager; it turns the pager's visibility hint into onVisible and
 * onInvisible calls, with a one-time first-visible step. onCreateView lets the subclass build
 * rootView or contentView, and onViewCreated runs the init hooks in a fixed order. Only after that
 * can visibility callbacks fire, because setUserVisibleHint ignores changes while there is no
 * view.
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
 * ViewPager 中子页面的基类：页面切换时通过 setUserVisibleHint 回调 onVisible / onInvisible。
 * 显示时各标记为 true，onInvisible 之后才清除。
 */
public abstract class BaseChildFragment extends Fragment {

    protected Activity activity;
    protected Context context;

    protected View rootView;
    protected View contentView;

    protected boolean isVisible;
    protected boolean isFragmentVisible;
    protected boolean isViewCreated;
    protected boolean isViewInitialized;
    /**
     * Cleared after the first onVisible, so onFirstVisible and onLazyLoadDone run once per
     * fragment instance.
     */
    protected boolean isFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createContentView(inflater, container, savedInstanceState);
        inflateLayout(inflater, container, savedInstanceState);
        isViewCreated = true;
        // rootView wins when both are set; if neither is set, null is returned.
        return rootView != null ? rootView : contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 子类在 onCreateView 里绑定视图之后才到这里
        initPresenter();
        initViews();
        initView();
        initListener();
        // A hint set before the view existed was ignored by setUserVisibleHint, so it is checked
        // here once the hooks have run.
        if (getUserVisibleHint()) {
            isVisible = isFragmentVisible = true;
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super changes the hint, so only real transitions call back: setting true
        // twice in a row gives one onVisible.
        boolean wasVisible = isVisible;
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view, super stores the new hint but no callback runs.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser && !wasVisible) {
            isVisible = isFragmentVisible = true;
            onVisible();
        } else if (!isVisibleToUser && wasVisible) {
            onInvisible();
            isVisible = isFragmentVisible = false;
        }
    }

    /**
     * 可见时调用：首次回调 onFirstVisible 与 onLazyLoadDone，每次都加载数据
     */
    protected void onVisible() {
        if (isFirstVisible) {
            onFirstVisible();
            onLazyLoadDone();
            isFirstVisible = false;
        }
        loadData();
    }

    protected void onInvisible() {
    }

    protected void onFirstVisible() {
    }

    protected void onLazyLoadDone() {
    }

    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected void initPresenter() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    /**
     * 刷新当前页面
     */
    public void refreshData() {
    }
}
