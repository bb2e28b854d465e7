/*
 * Presents the rush-buy list with the timed-sale loading inherited from DdqListPresenterImpl; it
 * only maps setPosition onto the inherited setCurrentPosition.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import com.valnotro.shoppingguide.presenter.fpresenter.contract.RushBuyPresenter;
import com.valnotro.shoppingguide.ui.fragment.contract.LinearGoodsListView;

/**
 * 抢购商品列表：与限时抢场次列表相同的加载流程
 */
public class RushBuyPresenterImpl extends DdqListPresenterImpl implements RushBuyPresenter {

    public RushBuyPresenterImpl(LinearGoodsListView view) {
        super(view);
    }

    @Override
    public void setPosition(int position) {
        setCurrentPosition(position);
    }
}
