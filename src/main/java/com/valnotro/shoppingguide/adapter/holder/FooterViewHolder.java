/*
 * Footer row of a list that shows a load-status message and hides its text view when there is no
 * message.
 */
package com.valnotro.shoppingguide.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dataoke.ycwmzshoppingguide.app21290.R;

/**
 * 列表尾布局：加载状态
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    private TextView loadText;

    public FooterViewHolder(View itemView, Activity activity) {
        super(itemView);
        loadText = (TextView) itemView.findViewById(R.id.tv_load_footer);
    }

    /*显示加载状态文字，文字为空时隐藏*/
    public void setLoadState(int state, String text) {
        loadText.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty, so either one collapses the view
        // with GONE rather than leaving blank space.
        loadText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
