/*
 * Shared engine behind the goods-list presenters. A presenter passes in views and a request
 * supplier, chains stateViews and floatButton, and calls init once before any load. load runs the
 * supplier, switches the loading, error and empty views and hands the goods to the adapter.
 * countDown and passTime keep each bean's seconds-to-start current, and setPosition drives the
 * float button from scroll events.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.valnotro.shoppingguide.adapter.RecEveryRushReadyListAdapterTest;
import com.valnotro.shoppingguide.model.EveryRushGoodsBean;
import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.ui.widget.GoodsListOrderByView;
import com.valnotro.shoppingguide.util.RushCountDownTimer;
import com.valnotro.shoppingguide.util.time.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 各商品列表共用的加载流程：首次加载（70002 / 70004）显示加载布局，下拉刷新（70001）结束后停止刷新；
 * 失败显示错误布局，重试按钮再次加载；滚动时浮动按钮显示 当前位置/总数，点击回到顶部。
 * 未开始的商品按 start_time 与 server_time 倒计时，到点后显示为抢购中。
 */
class GoodsListLoader {

    /**
     * Only this code counts as a pull-to-refresh; any other code is a first load and is remembered
     * for retries.
     */
    static final int CODE_REFRESH = 70001;

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final SwipeToLoadLayout swipeLayout;
    private final Func0<Observable<ResponseEveryRush>> request;

    private View loadingLayout;
    private View errorLayout;
    private View emptyLayout;
    private View floatButton;
    private TextView floatCurrent;
    private TextView floatTotal;
    private View floatToTop;

    private RecEveryRushReadyListAdapterTest adapter;
    private int goodsCount;
    /**
     * Last non-refresh code passed to load. The retry button replays it, so a retry shows the
     * loading layout even after a failed refresh.
     */
    private int firstCode;
    private RushCountDownTimer countDownTimer;

    GoodsListLoader(Activity activity, RecyclerView recyclerView, SwipeToLoadLayout swipeLayout,
                    Func0<Observable<ResponseEveryRush>> request) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
        this.request = request;
    }

    /**
     * 加载、错误、空布局（可为 null）与重试按钮
     */
    GoodsListLoader stateViews(View loading, View error, View retry, View empty) {
        loadingLayout = loading;
        errorLayout = error;
        emptyLayout = empty;
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // firstCode is read at click time, not when the listener is set.
                    load(firstCode);
                }
            });
        }
        return this;
    }

    /**
     * 浮动按钮（可为 null）：位置数字与回到顶部
     */
    GoodsListLoader floatButton(View button, TextView current, TextView total, View toTop) {
        floatButton = button;
        floatCurrent = current;
        floatTotal = total;
        floatToTop = toTop;
        return this;
    }

    /**
     * 排序栏改变顺序时按首次加载重新加载
     */
    void orderBy(GoodsListOrderByView orderView) {
        orderView.setOnOrderChangeListener(new GoodsListOrderByView.OnOrderChangeListener() {
            @Override
            public void onOrderChange(int order) {
                // The new order is not passed on; the request supplier reads it from the sort bar.
                load(70002);
            }
        });
    }

    void init() {
        adapter = new RecEveryRushReadyListAdapterTest(activity, new ArrayList<EveryRushGoodsBean>());
        adapter.setOnItemClickListener(new RecEveryRushReadyListAdapterTest.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Requests.openGoods(activity, adapter.getItem(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Needs a LinearLayoutManager or a subclass of it; any other layout manager throws
                // ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                setPosition(layoutManager.findLastVisibleItemPosition());
            }
        });
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            /** 列表随页面销毁时停止倒计时；新的页面加载时重新开始 */
            @Override
            public void onViewDetachedFromWindow(View v) {
                stopCountDown();
            }
        });
    }

    void load(int code) {
        // A refresh leaves the list on screen under the swipe indicator instead of covering it
        // with the loading layout.
        if (code != CODE_REFRESH) {
            firstCode = code;
            setVisible(loadingLayout, true);
        }
        setVisible(errorLayout, false);
        setVisible(emptyLayout, false);
        Requests.schedule(request.call()).subscribe(new Action1<ResponseEveryRush>() {
            @Override
            public void call(ResponseEveryRush response) {
                // finish runs first so the loading and error views reflect the outcome; a non-zero
                // status shows the error layout and keeps the old goods.
                finish(response.getStatus() == 0);
                if (response.getStatus() == 0) {
                    List<EveryRushGoodsBean> goods = response.getData();
                    goodsCount = goods.size();
                    // The countdown runs before setGoods, so each bean already holds its seconds
                    // when the adapter first draws it.
                    countDown(goods);
                    adapter.setGoods(goods);
                    setVisible(emptyLayout, goods.isEmpty());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                finish(false);
            }
        });
    }

    private void finish(boolean success) {
        setVisible(loadingLayout, false);
        setVisible(errorLayout, !success);
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * 按 start_time 与 server_time 算出各商品的剩余秒数；一个倒计时刷新全部剩余时间，有商品到点时重绘列表
     */
    private void countDown(final List<EveryRushGoodsBean> goods) {
        // Cancels the timer from any earlier load, so two timers never update the same list.
        stopCountDown();
        final long[] startIn = new long[goods.size()];
        long longest = 0;
        for (int i = 0; i < goods.size(); i++) {
            // Both values are taken as seconds, because the total below is multiplied by 1000; a
            // negative result means the sale has already started.
            startIn[i] = TimeUtil.parseTime(goods.get(i).getStart_time()) - goods.get(i).getServer_time();
            goods.get(i).setCountTime(startIn[i]);
            longest = Math.max(longest, startIn[i]);
        }
        // One timer serves all goods, so only the furthest start matters. Starts 30 s and 90 s
        // away give a total of 90000 ms, ticking every 100 ms. Goods that have already started
        // leave longest at 0.
        final long total = longest * 1000L;
        countDownTimer = new RushCountDownTimer(total, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                passTime(goods, startIn, total - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                passTime(goods, startIn, total);
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void passTime(List<EveryRushGoodsBean> goods, long[] startIn, long passedMillis) {
        boolean started = false;
        for (int i = 0; i < goods.size(); i++) {
            // Integer division truncates: startIn 30 with 28500 ms passed gives (30000 - 28500) /
            // 1000 = 1. The clamp holds goods past their start at 0.
            long left = Math.max(0, (startIn[i] * 1000 - passedMillis) / 1000);
            // A bean counts as newly started only on the tick when its value drops from above 1 to
            // 1 or less, such as 2 to 1, so each item causes one full redraw. Beans that began
            // negative go to 0 without causing one.
            started |= goods.get(i).getCountTime() > 1 && left <= 1;
            goods.get(i).setCountTime(left);
        }
        if (started) {
            adapter.notifyDataSetChanged();
        } else {
            // Without a newly started bean, refreshCountdowns is called instead of a full
            // notifyDataSetChanged.
            adapter.refreshCountdowns();
        }
    }

    /**
     * 浮动按钮显示 当前位置/总数（最后一个可见项的序号，从 1 起），滚过第 4 个商品后出现；当前可见的列表接管回到顶部
     */
    void setPosition(int lastVisiblePosition) {
        if (floatButton == null) {
            return;
        }
        int position = lastVisiblePosition + 1;
        // Clamped to goodsCount, so the current number never exceeds the total. For example, last
        // visible index 5 gives 6, and since 6 > 4 the button shows.
        floatCurrent.setText(String.valueOf(Math.min(position, goodsCount)));
        floatTotal.setText(String.valueOf(goodsCount));
        floatButton.setVisibility(position > 4 ? View.VISIBLE : View.GONE);
        // Replaced on every call, so the RecyclerView that last reported a position owns the
        // shared button. floatCurrent, floatTotal and floatToTop must be non-null whenever
        // floatButton is.
        floatToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(0);
                // Position 0 becomes 1, which hides the button again at once.
                setPosition(0);
            }
        });
    }

    /**
     * Skips null views, which is what makes the empty layout and the other state views optional.
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
