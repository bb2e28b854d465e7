/*
 * Loads the flash-sale rounds and builds the tabbed pager from them. initPage shows the loading
 * state and requests the rounds. On success, showRounds fills the shared static tab list, creates
 * one IndexDdqListFragment per round, and attaches a new adapter and the custom tab layout. A
 * non-zero status or an error swaps the loading layout for the error layout, whose retry button
 * reruns initPage.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.view.View;

import com.valnotro.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.valnotro.shoppingguide.model.response.ResponseData;
import com.valnotro.shoppingguide.presenter.fpresenter.contract.IndexDdqPresenter;
import com.valnotro.shoppingguide.ui.fragment.IndexDdqListFragment;
import com.valnotro.shoppingguide.ui.fragment.base.BaseFragment;
import com.valnotro.shoppingguide.ui.fragment.contract.PagerFragmentView;
import com.valnotro.shoppingguide.ui.fragment.index.IndexDdqFragment;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 限时抢：加载场次，每个场次一个标签和一个商品列表页
 */
public class IndexDdqPresenterImpl implements IndexDdqPresenter {

    private final PagerFragmentView view;

    public IndexDdqPresenterImpl(PagerFragmentView view) {
        this.view = view;
    }

    @Override
    public void initPage() {
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        view.getErrorLayout().setVisibility(View.GONE);
        view.getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry repeats the whole flow: it resets the loading and error views and
                // registers this listener again.
                initPage();
            }
        });
        Requests.schedule(Requests.api().getRounds(Requests.params(view.getHostActivity())))
                .subscribe(new Action1<ResponseData<List<TabIndicator>>>() {
                    @Override
                    public void call(ResponseData<List<TabIndicator>> response) {
                        view.getLoadingLayout().setVisibility(View.GONE);
                        if (response.getStatus() != 0) {
                            view.getErrorLayout().setVisibility(View.VISIBLE);
                            return;
                        }
                        showRounds(response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        view.getLoadingLayout().setVisibility(View.GONE);
                        view.getErrorLayout().setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showRounds(List<TabIndicator> rounds) {
        // The static list is cleared and refilled in place rather than replaced, so every holder
        // of its reference sees the new rounds.
        IndexDdqFragment.tabItems.clear();
        IndexDdqFragment.tabItems.addAll(rounds);
        List<String> titles = new ArrayList<>();
        List<BaseFragment> pages = new ArrayList<>();
        for (TabIndicator round : rounds) {
            titles.add(round.getTitle());
            pages.add(IndexDdqListFragment.newInstance(round));
        }
        BaseChildFragmentAdapter adapter = new BaseChildFragmentAdapter(
                view.getFragment().getChildFragmentManager(), view.getHostActivity());
        adapter.setData(titles, pages);
        // The pager gets its adapter before the tab layout is bound to it, so the tab layout is
        // set up against the new pages; an empty round list gives an empty pager.
        view.getViewPager().setAdapter(adapter);
        IndexDdqFragment.getCustomTabLayout().setViewPager(view.getViewPager(), IndexDdqFragment.tabItems);
    }
}
