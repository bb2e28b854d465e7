/*
 * Shared request helpers for the presenters in this package. api() builds the client, params()
 * turns name/value pairs into request parameters, and schedule() runs the call on an IO thread and
 * delivers results on the main thread. settings() chains these three to fetch the settings map and
 * turns a bad response into an error; openPage and the presenters then read that map by key.
 * openGoods uses the same chain to fetch a goods detail URL, and printError is the shared error
 * callback for all of these subscriptions.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import android.app.Activity;

import com.valnotro.shoppingguide.model.response.ResponseData;
import com.valnotro.shoppingguide.model.response.ResponseEveryRushIntentData;
import com.valnotro.shoppingguide.net.ApiClient;
import com.valnotro.shoppingguide.net.RequestParamsUtil;
import com.valnotro.shoppingguide.util.web.WebLauncher;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter 共用的请求：接口、参数、线程切换、设置项和打开商品
 */
final class Requests {

    private Requests() {
    }

    /**
     * A new client is created on every call, always against ApiClient.BASE_URL.
     */
    static ApiClient api() {
        return ApiClient.create(ApiClient.BASE_URL);
    }

    /**
     * 按名称组成请求参数，值依次为名称后的参数
     */
    static Map<String, String> params(Activity activity, String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        // Pairs are read two at a time, and an odd trailing name is dropped. For "id", "5", "x"
        // the loop puts only id, then stops because 3 < 3 fails. With no arguments the map stays
        // empty before build.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], RequestParamsUtil.encode(namesAndValues[i + 1]));
        }
        return RequestParamsUtil.build(params, activity);
    }

    /**
     * 在 IO 线程请求，在主线程回调
     */
    static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置项：热搜、浮动广告、小编说地址、最新版本、分享文案和各页面地址
     */
    static Observable<Map<String, String>> settings(Activity activity) {
        return schedule(api().getSettings(params(activity)))
                .map(new Func1<ResponseData<Map<String, String>>, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(ResponseData<Map<String, String>> response) {
                        // Because map comes after schedule, this check runs on the main thread.
                        // The exception ends the stream and reaches the subscriber's error
                        // callback instead of its success callback.
                        if (response.getStatus() != 0 || response.getData() == null) {
                            throw new IllegalStateException("settings status " + response.getStatus());
                        }
                        return response.getData();
                    }
                });
    }

    /**
     * 打开设置项中 key 对应的页面
     */
    static void openPage(final Activity activity, final String key, final int code) {
        settings(activity).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> settings) {
                WebLauncher.open(activity, settings.get(key), code);
            }
        }, printError());
    }

    /**
     * 取商品详情地址并打开，与大家抢列表相同
     */
    static void openGoods(final Activity activity, String id) {
        schedule(api().getEveryRushIntentData(params(activity, "id", id)))
                .subscribe(new Action1<ResponseEveryRushIntentData>() {
                    @Override
                    public void call(ResponseEveryRushIntentData response) {
                        // Any non-zero status is ignored and nothing is opened.
                        if (response != null && response.getStatus() == 0) {
                            WebLauncher.open(activity, response.getData().getUrl(), 30000);
                        }
                    }
                }, printError());
    }

    static Action1<Throwable> printError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                error.printStackTrace();
            }
        };
    }
}
