/*
 * Horizontal bar of three equal-width text options whose index is the order constant, so option i
 * selects order i. A click marks the chosen option and tells the listener only when the order
 * actually changes; the initial order is ORDER_DEFAULT.
 */
package com.valnotro.shoppingguide.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品列表排序栏：综合、销量、价格
 */
public class GoodsListOrderByView extends LinearLayout {

    public static final int ORDER_DEFAULT = 0;
    public static final int ORDER_SALES = 1;
    public static final int ORDER_PRICE = 2;

    /**
     * Names are in constant order: index 0 is default, 1 is sales and 2 is price.
     */
    private static final String[] ORDER_NAMES = {"综合", "销量", "价格"};

    private final TextView[] options = new TextView[ORDER_NAMES.length];
    private int order = ORDER_DEFAULT;
    private OnOrderChangeListener listener;

    public GoodsListOrderByView(Context context) {
        this(context, null);
    }

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ORDER_NAMES.length; i++) {
            final int optionOrder = i;
            TextView option = new TextView(context);
            option.setText(ORDER_NAMES[i]);
            option.setGravity(Gravity.CENTER);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(optionOrder);
                }
            });
            options[i] = option;
            // Zero width with weight 1 gives the three options equal shares of the bar.
            addView(option, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        markSelected();
    }

    /**
     * 排序改变的回调接口
     */
    public interface OnOrderChangeListener {
        void onOrderChange(int order);
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }

    public int getOrder() {
        return order;
    }

    private void select(int newOrder) {
        // Clicking the selected option again re-marks it but does not call the listener, and a
        // null listener is skipped.
        boolean changed = newOrder != order;
        order = newOrder;
        markSelected();
        if (changed && listener != null) {
            listener.onOrderChange(order);
        }
    }

    private void markSelected() {
        for (int i = 0; i < options.length; i++) {
            // The selected option gets the selected state and highlight color, and every other
            // option reverts.
            options[i].setSelected(i == order);
            options[i].setTextColor(i == order ? Color.parseColor("#FF4A4A") : Color.parseColor("#333333"));
        }
    }
}
