/*
 * Envelope for the every/intent endpoint; its nested Data class lets Gson map the JSON object that
 * holds only a url.
 */
package com.valnotro.shoppingguide.model.response;

/**
 * 每日抢购商品跳转地址返回
 */
public class ResponseEveryRushIntentData {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
