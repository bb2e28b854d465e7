/*
 * Binds the list fragment's two views: bind finds the recycler with id swipe_target and the
 * floating back-to-top bar, casts each and stores it in the target's fields. unbind sets both
 * fields to null so the target keeps no view references.
 */
package com.valnotro.shoppingguide.ui.fragment.every;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;

public class EveryRushReadyListFragmentTest$$ViewBinder<T extends EveryRushReadyListFragmentTest> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from source, so the
    // layout must keep both ids.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerGoodsList'");
    target.recyclerGoodsList = finder.castView(view, R.id.swipe_target, "field 'recyclerGoodsList'");
    view = finder.findRequiredView(source, R.id.linear_float_rush_to_top, "field 'linear_float_rush_to_top'");
    target.linear_float_rush_to_top = finder.castView(view, R.id.linear_float_rush_to_top, "field 'linear_float_rush_to_top'");
  }

  @Override public void unbind(T target) {
    target.recyclerGoodsList = null;
    target.linear_float_rush_to_top = null;
  }
}
