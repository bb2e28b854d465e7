/*
 * Drives the new-arrivals list through a GoodsListLoader whose source is the getNewGoods request.
 * initData must run first, because it builds the loader, wires the error layout and float button,
 * and starts it. refreshData and loadPage then act on that loader.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.view.View;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.TodayNewsArrivalPresenter;
import com.valnotro.shoppingguide.ui.fragment.contract.RecyclerListView;

import rx.Observable;
import rx.functions.Func0;

/**
 * 今日上新列表：失败时显示错误布局，重新加载整个今日页面和商品
 */
public class TodayNewsArrivalPresenterImpl implements TodayNewsArrivalPresenter {

    private final RecyclerListView view;
    private GoodsListLoader loader;

    public TodayNewsArrivalPresenterImpl(RecyclerListView view) {
        this.view = view;
    }

    @Override
    public void initData() {
        // The request and its parameters are built anew each time the loader invokes the Func0.
        // Only the error layout is given as a state view; the other three state slots are null.
        loader = new GoodsListLoader(view.getHostActivity(), view.getRecyclerView(), view.getSwipeLayout(),
                new Func0<Observable<ResponseEveryRush>>() {
                    @Override
                    public Observable<ResponseEveryRush> call() {
                        return Requests.api().getNewGoods(Requests.params(view.getHostActivity()));
                    }
                })
                .stateViews(null, view.getErrorLayout(), null, null)
                .floatButton(view.getRelativeFloatBtn(), view.getTvFloatBtnNumCurrent(), view.getTvFloatBtnNumTotal(),
                        view.getLinearFloatBtnToTop());
        loader.init();
        view.getErrorLayout().findViewById(R.id.btn_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host view reloads first, then this list refreshes.
                view.reloadData();
                refreshData();
            }
        });
    }

    @Override
    public void refreshData() {
        // Needs initData first, since loader is only set there.
        loader.load(GoodsListLoader.CODE_REFRESH);
    }

    @Override
    public void loadPage(int position) {
        // Before initData the loader is null and the position is ignored.
        if (loader != null) {
            loader.setPosition(position);
        }
    }
}
