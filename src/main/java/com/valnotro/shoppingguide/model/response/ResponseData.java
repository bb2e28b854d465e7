/*
 * Generic response envelope; callers treat status 0 as success before they read data.
 */
package com.valnotro.shoppingguide.model.response;

/**
 * 通用返回：状态与数据
 */
public class ResponseData<T> {

    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
