/*
 * Contract for the 9.9 list: setup, coded loading and page position.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 9.9 商品列表
 */
public interface NineNineListPresenter {

    void initData();

    void loadData(int code);

    void loadPage(int position);
}
