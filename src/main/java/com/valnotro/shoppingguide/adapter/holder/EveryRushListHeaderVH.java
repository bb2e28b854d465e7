/*
 * Holds the daily-rush list header row; it only passes the given view to RecyclerView.ViewHolder
 * and binds nothing.
 */
package com.valnotro.shoppingguide.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每日抢购列表头布局
 */
public class EveryRushListHeaderVH extends RecyclerView.ViewHolder {

    public EveryRushListHeaderVH(View itemView, Activity activity) {
        super(itemView);
    }
}
