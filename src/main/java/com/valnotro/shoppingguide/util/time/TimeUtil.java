/*
 * Turns a "yyyy-MM-dd HH:mm:ss" local-time string into epoch seconds, giving 0 for null or
 * unparsable input.
 */
package com.valnotro.shoppingguide.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /*"yyyy-MM-dd HH:mm:ss"转为秒数（默认时区），无法解析时为0*/
    public static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // A fresh formatter on each call; the epoch milliseconds are divided by 1000, dropping
            // any fraction.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
