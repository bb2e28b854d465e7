/*
 * Contract for the new-arrivals list: setup, refresh and page position.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 今日上新列表
 */
public interface TodayNewsArrivalPresenter {

    void initData();

    void refreshData();

    void loadPage(int position);
}
