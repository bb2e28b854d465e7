/*
 * Envelope for every goods-list endpoint; GoodsListLoader reads data only when status is 0, and an
 * empty list there shows the empty layout.
 */
package com.valnotro.shoppingguide.model.response;

import com.valnotro.shoppingguide.model.EveryRushGoodsBean;

import java.util.List;

/**
 * 每日抢购商品列表返回
 */
public class ResponseEveryRush {

    private int status;
    private List<EveryRushGoodsBean> data;

    public int getStatus() {
        return status;
    }

    public List<EveryRushGoodsBean> getData() {
        return data;
    }
}
