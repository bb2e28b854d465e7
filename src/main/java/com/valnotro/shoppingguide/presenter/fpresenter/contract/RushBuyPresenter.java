/*
 * Contract for the rush-buy list: setup, coded loading and position.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 抢购商品列表
 */
public interface RushBuyPresenter {

    void init();

    void loadData(int code);

    void setPosition(int position);
}
