/*
 * Contract for one timed-sale session list: setup, coded loading and position tracking.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 限时抢某一场次的商品列表
 */
public interface DdqListPresenter {

    void init();

    void loadData(int code);

    void setCurrentPosition(int position);
}
