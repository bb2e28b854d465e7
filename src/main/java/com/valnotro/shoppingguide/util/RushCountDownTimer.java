/*
 * A CountDownTimer that only forwards total time and tick interval in milliseconds; subclasses
 * supply the callbacks.
 */
package com.valnotro.shoppingguide.util;

import android.os.CountDownTimer;

/**
 * 抢购倒计时
 */
public abstract class RushCountDownTimer extends CountDownTimer {

    public RushCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
