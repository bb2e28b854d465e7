/*
 * Helpers for query parameters: encode percent-encodes one value, and build flattens any map into
 * the string map that the ApiClient methods take.
 */
package com.valnotro.shoppingguide.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：编码与组装
 */
public class RequestParamsUtil {

    /*按UTF-8编码参数值，null为空串*/
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // The platform always supports UTF-8, so the catch only wraps a checked exception. A
            // space comes out as "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /*组装查询参数，键与值均转为字符串*/
    public static Map<String, String> build(Map<?, ?> params, Context context) {
        Map<String, String> query = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            // LinkedHashMap keeps the caller's order. A null value becomes the text "null", and
            // keys that print the same, such as 1 and "1", merge and keep the later value.
            query.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return query;
    }
}
