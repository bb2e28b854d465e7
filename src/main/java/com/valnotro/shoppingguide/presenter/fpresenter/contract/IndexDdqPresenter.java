/*
 * Contract whose one call loads sessions and builds their pages.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 限时抢：加载场次并建立各场次页面
 */
public interface IndexDdqPresenter {

    void initPage();
}
