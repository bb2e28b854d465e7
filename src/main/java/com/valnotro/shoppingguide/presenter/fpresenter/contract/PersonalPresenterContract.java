/*
 * Contract for the personal center: data, cache clearing, sharing, update check and coded
 * navigation.
 */
package com.valnotro.shoppingguide.presenter.fpresenter.contract;

/**
 * 个人中心
 */
public interface PersonalPresenterContract {

    void loadData();

    void clearCache();

    void share();

    void checkUpdate();

    void toTradePage(int code);

    void toPersonalItem(int code);
}
