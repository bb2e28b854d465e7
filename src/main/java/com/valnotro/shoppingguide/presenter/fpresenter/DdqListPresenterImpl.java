/*
 * Presenter for one flash-sale round page that hands loading to a GoodsListLoader. init must run
 * before loadData; setCurrentPosition may be called earlier and then does nothing.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.DdqListPresenter;
import com.valnotro.shoppingguide.ui.fragment.contract.LinearGoodsListView;

import rx.Observable;
import rx.functions.Func0;

/**
 * 限时抢某一场次的商品列表，场次为 TabIndicator 的时间
 */
public class DdqListPresenterImpl implements DdqListPresenter {

    private final LinearGoodsListView view;
    private GoodsListLoader loader;

    public DdqListPresenterImpl(LinearGoodsListView view) {
        this.view = view;
    }

    @Override
    public void init() {
        loader = new GoodsListLoader(view.getHostActivity(), view.getRecyclerView(), view.getSwipeLayout(),
                new Func0<Observable<ResponseEveryRush>>() {
                    @Override
                    public Observable<ResponseEveryRush> call() {
                        // The round value is read from the page's TabIndicator title at each load.
                        return Requests.api().getRoundGoods(
                                Requests.params(view.getHostActivity(), "round", view.getIndicator().getTitle()));
                    }
                })
                .stateViews(view.getLoadingLayout(), view.getErrorReloadLayout(), view.getErrorReloadButton(),
                        view.getEmptyLayout())
                .floatButton(view.getOverlayLayout(), view.getTitleText(), view.getSubtitleText(),
                        view.getFooterLayout());
        loader.init();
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
