/*
 * Contract for a category goods list: setup, preparation, coded loading and position tracking.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 今日上新某一分类的商品列表
 */
public interface CategoryListPresenter {

    void init();

    void prepare();

    void loadData(int code);

    void setCurrentPosition(int position);
}
