/*
 * Retrofit interface for the guide's GET endpoints. Each endpoint takes a prebuilt query map and
 * returns an RxJava Observable of a Gson-parsed envelope. create builds the Retrofit instance with
 * the RxJava call adapter and the Gson converter, and baseUrl reports the address in effect.
 */
package com.valnotro.shoppingguide.net;

import com.valnotro.shoppingguide.model.db.Today_Classify;
import com.valnotro.shoppingguide.model.response.ResponseData;
import com.valnotro.shoppingguide.model.response.ResponseEveryRush;
import com.valnotro.shoppingguide.model.response.ResponseEveryRushIntentData;
import com.valnotro.shoppingguide.ui.widget.tablayout.TabIndicator;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 导购接口；系统属性shopguide.api.url可指定服务地址
 */
public interface ApiClient {

    /**
     * Retrofit resolves the relative paths below against this address, so it must end with a
     * slash.
     */
    String BASE_URL = "http://api.shopguide.example/";

    /*当前服务地址：系统属性shopguide.api.url，未设置时为BASE_URL*/
    static String baseUrl() {
        return System.getProperty("shopguide.api.url", BASE_URL);
    }

    static ApiClient create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("shopguide.api.url", baseUrl))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiClient.class);
    }

    @GET("every/goods")
    Observable<ResponseEveryRush> getEveryRushGoods(@QueryMap(encoded = true) Map<String, String> params);

    @GET("every/intent")
    Observable<ResponseEveryRushIntentData> getEveryRushIntentData(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * Each returned TabIndicator becomes one tab and one page in IndexDdqPresenterImpl.
     */
    @GET("ddq/rounds")
    Observable<ResponseData<List<TabIndicator>>> getRounds(@QueryMap(encoded = true) Map<String, String> params);

    @GET("ddq/goods")
    Observable<ResponseEveryRush> getRoundGoods(@QueryMap(encoded = true) Map<String, String> params);

    @GET("today/classify")
    Observable<ResponseData<List<Today_Classify>>> getTodayClassify(@QueryMap(encoded = true) Map<String, String> params);

    @GET("today/new")
    Observable<ResponseEveryRush> getNewGoods(@QueryMap(encoded = true) Map<String, String> params);

    @GET("category/goods")
    Observable<ResponseEveryRush> getCategoryGoods(@QueryMap(encoded = true) Map<String, String> params);

    @GET("nine/goods")
    Observable<ResponseEveryRush> getNineGoods(@QueryMap(encoded = true) Map<String, String> params);

    @GET("settings")
    Observable<ResponseData<Map<String, String>>> getSettings(@QueryMap(encoded = true) Map<String, String> params);
}
