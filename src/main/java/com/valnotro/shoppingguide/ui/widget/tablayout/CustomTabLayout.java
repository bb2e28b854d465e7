/*
 * Builds a horizontal row of equal-width text tabs from TabIndicator entries and keeps the row in
 * step with a ViewPager. setViewPager rebuilds the tabs and makes each tab's click select its
 * page. It then moves the one shared page listener from the old pager to the new one. Both that
 * listener and the first selection go through markSelected, which recolours every child by its
 * index. markSelected casts each child to TextView, so this layout must hold only the tabs it
 * adds.
 */
package com.valnotro.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与ViewPager联动的标签栏，每个TabIndicator一个标签
 */
public class CustomTabLayout extends LinearLayout {

    private ViewPager pager;
    /**
     * A single listener instance is kept so it can be removed from an earlier pager; otherwise
     * that pager would keep recolouring this row.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markSelected(position);
        }
    };

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager, List<TabIndicator> indicators) {
        removeAllViews();
        for (int i = 0; i < indicators.size(); i++) {
            // Copied to a final local so each click listener captures its own index.
            final int position = i;
            TabIndicator indicator = indicators.get(i);
            TextView tab = new TextView(getContext());
            String name = indicator.getName();
            // A null or empty name shows the title alone; otherwise title A and name B show as
            // "A\nB" on two lines.
            tab.setText(TextUtils.isEmpty(name) ? indicator.getTitle() : indicator.getTitle() + "\n" + name);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the row evenly, so three tabs each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // onPageSelected fires only on later changes, so the page already showing is marked here.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // Only the child whose index equals position gets the highlight colour; a position
            // outside the child range leaves every tab in the normal colour.
            tab.setTextColor(i == position ? Color.parseColor("#FF4A4A") : Color.parseColor("#333333"));
        }
    }
}
