/*
 * Connects RushBuyGoodsListFragment's view fields to the views of its inflated layout and later
 * releases them. ButterKnife.bind(this, v) in the fragment's onCreateView reaches bind, and
 * ButterKnife.unbind(this) in onDestroyView reaches unbind, so the fields hold views only between
 * those two calls.
 */
package com.valnotro.shoppingguide.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;

public class RushBuyGoodsListFragment$$ViewBinder<T extends RushBuyGoodsListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // Each lookup uses findRequiredView, which fails with an error naming the field in the
        // quoted string if the ID is absent from the layout. castView then converts the view to
        // the field's declared type. The list is the view with ID swipe_target.
        target.recyclerGoodsList = finder.castView((View) finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerGoodsList'"), R.id.swipe_target, "field 'recyclerGoodsList'");
        target.mSwipeToLoadLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");

        //错误提示
        target.imageErrorReminder = finder.castView((View) finder.findRequiredView(source, R.id.image_error_reminder, "field 'imageErrorReminder'"), R.id.image_error_reminder, "field 'imageErrorReminder'");
        target.tvErrorReminder = finder.castView((View) finder.findRequiredView(source, R.id.tv_error_reminder, "field 'tvErrorReminder'"), R.id.tv_error_reminder, "field 'tvErrorReminder'");
        target.btnErrorReload = finder.castView((View) finder.findRequiredView(source, R.id.btn_error_reload, "field 'btnErrorReload'"), R.id.btn_error_reload, "field 'btnErrorReload'");

        target.linearErrorReload = finder.castView((View) finder.findRequiredView(source, R.id.linear_error_reload, "field 'linearErrorReload'"), R.id.linear_error_reload, "field 'linearErrorReload'");
        target.linearLoading = finder.castView((View) finder.findRequiredView(source, R.id.linear_loading, "field 'linearLoading'"), R.id.linear_loading, "field 'linearLoading'");
        target.relativeEmptyBase = finder.castView((View) finder.findRequiredView(source, R.id.relative_empty_base, "field 'relativeEmptyBase'"), R.id.relative_empty_base, "field 'relativeEmptyBase'");

    }

    @Override
    public void unbind(T target) {
        // Clearing every field set in bind stops the fragment from keeping its old view tree alive
        // after onDestroyView. Any code that reads these fields after that sees null.
        target.recyclerGoodsList = null;
        target.mSwipeToLoadLayout = null;

        //错误提示
        target.imageErrorReminder = null;
        target.tvErrorReminder = null;
        target.btnErrorReload = null;

        target.linearErrorReload = null;
        target.linearLoading = null;
        target.relativeEmptyBase = null;
    }
}
