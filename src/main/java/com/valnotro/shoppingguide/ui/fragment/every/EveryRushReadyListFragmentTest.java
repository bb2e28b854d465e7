/*
 * Shows one round type of timed goods in a recycler list, with a live countdown per item.
 * inflateLayout reads the type from the arguments, and initView builds the list and adapter and
 * then calls loadGoods. loadGoods requests the goods on an io thread and passes a successful
 * response to showGoods on the main thread. showGoods tags each new start time with a round label,
 * computes every item's countdown, replaces the adapter data and starts one timer per item. The
 * timers write back into readyGoodsList by index and are cancelled before each reload and in
 * onDestroyView; scrolling past the fifth row shows a back-to-top bar, and tapping an item fetches
 * a URL and opens it.
 */
package com.valnotro.shoppingguide.ui.fragment.every;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.adapter.RecEveryRushReadyListAdapterTest;
import com.valnotro.shoppingguide.model.EveryRushGoodsBean;
import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.model.response.ResponseEveryRushIntentData;
import com.valnotro.shoppingguide.net.ApiClient;
import com.valnotro.shoppingguide.net.RequestParamsUtil;
import com.valnotro.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.valnotro.shoppingguide.ui.widget.BetterRecyclerView;
import com.valnotro.shoppingguide.ui.widget.toast.ToastHelper;
import com.valnotro.shoppingguide.util.RushCountDownTimer;
import com.valnotro.shoppingguide.util.SpaceItemDecoration;
import com.valnotro.shoppingguide.util.log.LogUtil;
import com.valnotro.shoppingguide.util.common.DensityUtil;
import com.valnotro.shoppingguide.util.time.TimeUtil;
import com.valnotro.shoppingguide.util.web.WebLauncher;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EveryRushReadyListFragmentTest extends BaseChildFragment implements OnItemClickListener {

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;

    @Bind(R.id.linear_float_rush_to_top)
    LinearLayout linear_float_rush_to_top;

    /**
     * Request type sent to the server; it stays empty when the "typeString" argument is null or
     * empty.
     */
    private String type = "";
    private String bannerUrl = "";
    /**
     * List from the last successful response; showGoods puts its items into readyGoodsList.
     */
    private List<EveryRushGoodsBean> goodsList = new ArrayList<>();

    /**
     * The list the adapter shows. Each countdown timer updates the entry at its own index here, so
     * the order must not change while timers run.
     */
    private List<EveryRushGoodsBean> readyGoodsList = new ArrayList<>();
    private RecEveryRushReadyListAdapterTest adapter;
    private LinearLayoutManager layoutManager;

    /**
     * One timer per entry of readyGoodsList, in the same order; loadGoods cancels and replaces
     * them before every request.
     */
    List<RushCountDownTimer> countDownTimers = new ArrayList<>();

    /**
     * 创建新实例，type 1 正在抢，2 即将开抢
     */
    public static EveryRushReadyListFragmentTest newInstance(String type) {
        // Stores the type under "typeString", the key inflateLayout reads back.
        Bundle args = new Bundle();
        args.putString("typeString", type);
        EveryRushReadyListFragmentTest fragment = new EveryRushReadyListFragmentTest();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadGoods() {
        // Old timers stop first so none keeps writing counts into a list the coming response
        // replaces. A new list is made rather than the old one cleared.
        if (countDownTimers.size() > 0) {
            for (RushCountDownTimer timer : countDownTimers) {
                timer.cancel();
            }
            countDownTimers = new ArrayList<>();
        }

        Map params = new HashMap<>();
        params.put("", RequestParamsUtil.encode("ddq/every"));
        params.put("", RequestParamsUtil.encode(type + ""));
        // The request runs on an io thread and its result arrives on the main thread, where the
        // adapter may be touched.
        ApiClient.create("http://api.shopguide.example/").getEveryRushGoods(RequestParamsUtil.build(params, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void onResponse(ResponseEveryRush response) {
                        // A null response, a status other than 0 or an error leaves the adapter's
                        // current items in place.
                        if (response != null && response.getStatus() == 0) {
                            goodsList = response.getData();
                            showGoods(goodsList);
                        }
                    }

                    // The Action1 is raw, so call receives an Object and casts it to the response
                    // type before handing it on.
                    @Override
                    public void call(Object o) {
                        onResponse((ResponseEveryRush) o);
                    }
                }, new Action1() {
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    private RushCountDownTimer createCountDown(EveryRushGoodsBean good, final int tmpPosition) {
        // countTime is taken as seconds: 90 gives 90000 ms, counted down in ticks of 10 ms.
        final long millisInFuture = good.getCountTime() * 1000L;
        RushCountDownTimer timer = new RushCountDownTimer(millisInFuture, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 89995 ms remaining stores 89.
                long seconds = millisUntilFinished / 1000;

                // tmpPosition is the item's index in readyGoodsList when the timer was made;
                // refreshCountdowns then redraws the counts.
                readyGoodsList.get(tmpPosition).setCountTime(seconds);
                adapter.refreshCountdowns();

            }

            @Override
            public void onFinish() {
                // At zero the whole list is redrawn.
                adapter.notifyDataSetChanged();
            }
        };
        timer.start();
        return timer;
    }

    private void showGoods(List<EveryRushGoodsBean> goods) {
        List<EveryRushGoodsBean> tmps = new ArrayList<>();
        String goodStartTime = "";
        for (EveryRushGoodsBean good : goods) {
            // goodStartTime starts empty, so the first item with a non-empty start time always
            // gets a round tag. Later items get one only when their start time differs from the
            // item before, so a run sharing one start time is tagged once, on its first item;
            // getStart_time must not be null.
            if (!good.getStart_time().equals(goodStartTime)) {
                goodStartTime = good.getStart_time();
                // The tag is the five characters ending three before the end, so a start time
                // ending in "10:00:00" gives "10:00". A string under eight characters throws
                // StringIndexOutOfBoundsException.
                good.setRushRoundTag(good.getStart_time().substring(good.getStart_time().length() - 8, good.getStart_time().length() - 3));
            }
            // Start time minus server time, which createCountDown treats as seconds: a difference
            // of 60 starts a one-minute countdown.
            long countTime = TimeUtil.parseTime(good.getStart_time()) - good.getServer_time();
                LogUtil.log("every_rush-test-Start_time-->" + good.getStart_time());
                LogUtil.log("every_rush-test-countTime-->" + countTime);
                good.setCountTime(countTime);
                tmps.add(good);
        }
        // Every item is kept, in response order, and the adapter receives the new list.
        readyGoodsList = tmps;
        adapter.setGoods(readyGoodsList);
        // Set again on each load; it reads the id of the adapter's item at the clicked position
        // and opens its detail.
        adapter.setOnItemClickListener(new RecEveryRushReadyListAdapterTest.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = adapter.getItem(position).getId();
                openRushDetail(id);
            }
        });

        // Index i ties each timer to its entry and becomes tmpPosition in createCountDown.
        for (int i = 0; i < readyGoodsList.size(); i++) {
            RushCountDownTimer timer = createCountDown(readyGoodsList.get(i), i);
            countDownTimers.add(timer);
        }
    }

    /**
     * 更新返回顶部按钮状态
     *
     */
    private void updateTopButton(int lastPosition) {
        // Reassigned on every call; a click stops any scroll in progress and jumps to the first
        // row.
        linear_float_rush_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.show("");
                recyclerGoodsList.stopScroll();
                recyclerGoodsList.scrollToPosition(0);

            }
        });
        // The bar shows once the last visible index is above 4: a last visible index of 5 (the
        // sixth row) shows it, 4 hides it.
        if (lastPosition > 4) {
            linear_float_rush_to_top.setVisibility(View.VISIBLE);
        } else {
            linear_float_rush_to_top.setVisibility(View.GONE);
        }
    }

    private void openRushDetail(String id) {
        Map params = new HashMap<>();
        params.put("", RequestParamsUtil.encode(""));
        params.put("", RequestParamsUtil.encode(id + ""));
        LogUtil.log("setData--load-id->" + id);
        // Same request pattern as loadGoods, keyed by the clicked item's id.
        ApiClient.create("http://api.shopguide.example/").getEveryRushIntentData(RequestParamsUtil.build(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void onResponse(ResponseEveryRushIntentData response) {
                        // With status 0, getData must be non-null; its URL is opened through
                        // WebLauncher from the activity.
                        if (response != null && response.getStatus() == 0) {
                            String url = response.getData().getUrl();
                            WebLauncher.open(getActivity(), url, 30000);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onResponse((ResponseEveryRushIntentData) o);
                    }
                }, new Action1() {
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (isFirstVisible) {
        }
    }

    @Override
    public void refreshData() {
        // Called by the parent fragment's onRefresh for the current page; it cancels running
        // timers and reloads.
        loadGoods();
        ToastHelper.show("");
    }

    @Override
    protected void onVisible() {
        if (isVisible && !isViewCreated) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view the base class returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(10010, 8));
        // The adapter starts on the empty readyGoodsList, and showGoods later swaps in loaded data
        // through setGoods.
        adapter = new RecEveryRushReadyListAdapterTest(getActivity(), readyGoodsList);
        recyclerGoodsList.setAdapter(adapter);
        recyclerGoodsList.addOnScrollListener(new ScrollListener());
        // Set before onVisible runs so its check sees the view as ready.
        isViewCreated = true;
        onVisible();
        // The first load starts as soon as the list is set up.
        loadGoods();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_every_rushing_goods_list, container, false);
        // The arguments are non-null when the fragment came from newInstance.
        String typeString = getArguments().getString("typeString");
        bannerUrl = getArguments().getString("banner");
        if (!TextUtils.isEmpty(typeString)) {
            type = typeString;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Timers are cancelled so no tick touches the list or adapter once the view is gone;
        // unbind then clears the bound view fields.
        for (RushCountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Reads the fragment's layoutManager, which initView sets before attaching this listener.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // -100 stands when the parent fragment's static cutLineView is null. Otherwise it
            // becomes that view's on-screen y, converted from px to dp; it and firstPosition are
            // only logged.
            int top = -100;
            if (EveryRushingFragment.cutLineView != null) {
                int[] location = new int[2];
                EveryRushingFragment.cutLineView.getLocationOnScreen(location);
                top = location[1];
                top = DensityUtil.px2dp(context.getApplicationContext(), top);
            }

            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtil.log(top + "");
            LogUtil.log("vwCutLine-top-first->" + firstPosition);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll step, so the back-to-top bar follows the last visible row as
            // the list moves.
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            updateTopButton(lastPosition);
        }
    }
}
