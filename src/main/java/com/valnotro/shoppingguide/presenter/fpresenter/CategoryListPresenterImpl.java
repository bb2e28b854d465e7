/*
 * Presenter for one today-new category page that hands all loading to a GoodsListLoader. init
 * builds and wires the loader, prepare hooks the sort bar, and loadData and setCurrentPosition
 * forward to the loader. init must run before prepare or loadData, because those use the loader
 * without a null check.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.CategoryListPresenter;
import com.valnotro.shoppingguide.ui.fragment.IndexTodayCategoryFragment;

import rx.Observable;
import rx.functions.Func0;

/**
 * 今日上新某一分类（cid）的商品，按排序栏的顺序
 */
public class CategoryListPresenterImpl implements CategoryListPresenter {

    /** 布局的加载中视图不在 GoodsGridOrderView 中，由 Fragment 本身提供 */
    private final IndexTodayCategoryFragment view;
    private GoodsListLoader loader;

    public CategoryListPresenterImpl(IndexTodayCategoryFragment view) {
        this.view = view;
    }

    @Override
    public void init() {
        loader = new GoodsListLoader(view.getHostActivity(), view.getRecyclerView(), view.getSwipeLayout(),
                new Func0<Observable<ResponseEveryRush>>() {
                    @Override
                    public Observable<ResponseEveryRush> call() {
                        // Runs on every load, so the title (sent as cid) and the current sort
                        // order are read fresh each time; a reload after a sort change carries the
                        // new order.
                        return Requests.api().getCategoryGoods(Requests.params(view.getHostActivity(),
                                "cid", view.getTitle(), "order", String.valueOf(view.getOrderByView().getOrder())));
                    }
                })
                .stateViews(view.getLoadingLayout(), view.getErrorLayout(), view.getRetryButton(), null)
                .floatButton(view.getRelativeFloatBtn(), view.getTvFloatBtnNumCurrent(), view.getTvFloatBtnNumTotal(),
                        view.getLinearFloatBtnToTop());
        loader.init();
    }

    @Override
    public void prepare() {
        loader.orderBy(view.getOrderByView());
    }

    @Override
    public void loadData(int code) {
        loader.load(code);
    }

    @Override
    public void setCurrentPosition(int position) {
        if (loader != null) {
            loader.setPosition(position);
        }
    }
}
