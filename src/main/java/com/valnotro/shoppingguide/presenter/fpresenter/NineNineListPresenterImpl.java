/*
 * Presenter for one 9.9 tag page that hands loading to a GoodsListLoader. initData both builds the
 * loader and hooks the sort bar, so it alone must run before loadData. loadPage only forwards a
 * last-visible position to the float button.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.NineNineListPresenter;
import com.valnotro.shoppingguide.ui.fragment.contract.OrderedGoodsListView;

import rx.Observable;
import rx.functions.Func0;

/**
 * 9.9 某一标签的商品，按排序栏的顺序
 */
public class NineNineListPresenterImpl implements NineNineListPresenter {

    private final OrderedGoodsListView view;
    private GoodsListLoader loader;

    public NineNineListPresenterImpl(OrderedGoodsListView view) {
        this.view = view;
    }

    @Override
    public void initData() {
        loader = new GoodsListLoader(view.getHostActivity(), view.getRecyclerView(), view.getSwipeLayout(),
                new Func0<Observable<ResponseEveryRush>>() {
                    @Override
                    public Observable<ResponseEveryRush> call() {
                        // The page title is sent as tag, and the order is read from the sort bar
                        // at each request, so a sort change reloads with the new order.
                        return Requests.api().getNineGoods(Requests.params(view.getHostActivity(),
                                "tag", view.getTitle(), "order", String.valueOf(view.getOrderByView().getOrder())));
                    }
                })
                .stateViews(view.getLoadingLayout(), view.getErrorLayout(), view.getRetryButton(), null)
                .floatButton(view.getRelativeFloatBtn(), view.getTvFloatBtnNumCurrent(), view.getTvFloatBtnNumTotal(),
                        view.getLinearFloatBtnToTop());
        loader.init();
        // Hooked after init, so a sort change reaches a loader whose adapter already exists.
        loader.orderBy(view.getOrderByView());
    }

    @Override
    public void loadData(int code) {
        loader.load(code);
    }

    @Override
    public void loadPage(int position) {
        if (loader != null) {
            loader.setPosition(position);
        }
    }
}
