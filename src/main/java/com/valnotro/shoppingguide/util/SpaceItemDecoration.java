/*
 * Adds space around RecyclerView items, converting the dp gap to pixels for each item at layout
 * time.
 */
package com.valnotro.shoppingguide.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表间距：10010为单列列表（仅底部间距），其余为两列网格（左右各半加底部）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TYPE_LINEAR = 10010;

    private final int type;
    private final int spaceDp;

    public SpaceItemDecoration(int type, int spaceDp) {
        this.type = type;
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Truncated, not rounded: 10 dp at density 2.75 gives 27 px.
        int space = (int) (spaceDp * view.getResources().getDisplayMetrics().density);
        if (type == TYPE_LINEAR) {
            outRect.set(0, 0, 0, space);
        } else {
            // Half the gap on each side, so two neighbouring grid cells end up one full gap apart;
            // an odd 27 px gives 13 per side.
            outRect.set(space / 2, 0, space / 2, space);
        }
    }
}
