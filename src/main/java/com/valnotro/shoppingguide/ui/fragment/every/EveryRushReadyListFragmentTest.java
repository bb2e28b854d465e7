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
import com.valnotro.shoppingguide.util.common.LogUtil;
import com.valnotro.shoppingguide.util.common.DensityUtil;
import com.valnotro.shoppingguide.util.time.TimeUtil;
import com.valnotro.shoppingguide.util.web.WebLauncher;

import d.g.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EveryRushReadyListFragmentTest extends BaseChildFragment implements com.bigkoo.convenientbanner.listener.a_2 {

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;

    @Bind(R.id.linear_float_rush_to_top)
    LinearLayout linear_float_rush_to_top;

    private String type = "";
    private String bannerUrl = "";
    private List<EveryRushGoodsBean> goodsList = new ArrayList<>();

    private List<EveryRushGoodsBean> readyGoodsList = new ArrayList<>();
    private RecEveryRushReadyListAdapterTest adapter;
    private LinearLayoutManager layoutManager;

    List<RushCountDownTimer> countDownTimers = new ArrayList<>();

    private void loadGoods() {
        if (countDownTimers.size() > 0) {
            for (RushCountDownTimer timer : countDownTimers) {
                timer.cancel();
            }
            countDownTimers = new ArrayList<>();
        }

        Map rac = new HashMap<>();
        rac.put("", RequestParamsUtil.encode("ddq/every"));
        rac.put("", RequestParamsUtil.encode(type + ""));
        ApiClient.create("http://api.shopguide.example/").getEveryRushGoods(RequestParamsUtil.build(rac, context))
                .b(d_2.c())
                .a(d.a.b.a_2.a())
                .a(new d.c.b_2() {
                    public void onResponse(ResponseEveryRush response) {
                        if (response != null && response.getStatus() == 0) {
                            goodsList = response.getData();
                            showGoods(goodsList);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onResponse((ResponseEveryRush) o);
                    }
                }, new d.c.b_2() {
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
        final long millisInFuture = good.getCountTime() * 1000L;
        RushCountDownTimer timer = new RushCountDownTimer(millisInFuture, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;

                readyGoodsList.get(tmpPosition).setCountTime(seconds);
                adapter.refreshCountdowns();

            }

            @Override
            public void onFinish() {
                adapter.d();
            }
        };
        timer.start();
        return timer;
    }

    private void showGoods(List<EveryRushGoodsBean> goods) {
        List<EveryRushGoodsBean> tmps = new ArrayList<>();
        String goodStartTime = "";
        for (EveryRushGoodsBean good : goods) {
            if (!good.getStart_time().equals(goodStartTime)) {
                goodStartTime = good.getStart_time();
                good.setRushRoundTag(good.getStart_time().substring(good.getStart_time().length() - 8, good.getStart_time().length() - 3));
            }
            long countTime = TimeUtil.parseTime(good.getStart_time()) - good.getServer_time();
                LogUtil.log("every_rush-test-Start_time-->" + good.getStart_time());
                LogUtil.log("every_rush-test-countTime-->" + countTime);
                good.setCountTime(countTime);
                tmps.add(good);
        }
        readyGoodsList = tmps;
        adapter.setGoods(readyGoodsList);
        adapter.setOnItemClickListener(new RecEveryRushReadyListAdapterTest.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = adapter.getItem(position).getId();
                openRushDetail(id);
            }
        });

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
        linear_float_rush_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.show("");
                recyclerGoodsList.c();
                recyclerGoodsList.a(0);

            }
        });
        if (lastPosition > 4) {
            linear_float_rush_to_top.setVisibility(View.VISIBLE);
        } else {
            linear_float_rush_to_top.setVisibility(View.GONE);
        }
    }

    private void openRushDetail(String id) {
        Map rac = new HashMap<>();
        rac.put("", RequestParamsUtil.encode(""));
        rac.put("", RequestParamsUtil.encode(id + ""));
        LogUtil.log("setData--load-id->" + id);
        ApiClient.create("http://api.shopguide.example/").getEveryRushIntentData(RequestParamsUtil.build(rac, i()))
                .b(d_2.c())
                .a(d.a.b.a_2.a())
                .a(new d.c.b_2() {
                    public void onResponse(ResponseEveryRushIntentData response) {
                        if (response != null && response.getStatus() == 0) {
                            String url = response.getData().getUrl();
                            WebLauncher.open(i(), url, 30000);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onResponse((ResponseEveryRushIntentData) o);
                    }
                }, new d.c.b_2() {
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
        loadGoods();
        ToastHelper.show("");
    }

    @Override
    protected void onVisible() {
        if (isVisible && !isViewCreated) {
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.a(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.a(new SpaceItemDecoration(10010, 8));
        adapter = new RecEveryRushReadyListAdapterTest(i(), readyGoodsList);
        recyclerGoodsList.setAdapter(adapter);
        recyclerGoodsList.a(new ScrollListener());
        isViewCreated = true;
        onVisible();
        loadGoods();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void b() {
        super.b();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_every_rushing_goods_list, container, false);
        String czType = h().getString("typeString");
        bannerUrl = h().getString("banner");
        if (!TextUtils.isEmpty(czType)) {
            type = czType;
        }

    }

    @Override
    public void f() {
        super.f();
        ButterKnife.unbind(this);
    }

    class ScrollListener extends RecyclerView.l {
        @Override
        public void a(RecyclerView recyclerView, int newState) {
            super.a(recyclerView, newState);
            int top = -100;
            if (EveryRushingFragment.cutLineView != null) {
                int[] location = new int[2];
                EveryRushingFragment.cutLineView.getLocationOnScreen(location);
                int leftMargin = location[0];
                top = location[1];
                top = DensityUtil.px2dp(context.getApplicationContext(), top);
            }

            int lastPosition = layoutManager.l();
            LogUtil.log(top + "");
            LogUtil.log("vwCutLine-top-first->" + lastPosition);
        }

        @Override
        public void a(RecyclerView recyclerView, int dx, int dy) {
            super.a(recyclerView, dx, dy);
            int firstPosition = layoutManager.m();
            updateTopButton(firstPosition);
        }
    }
}
