package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

/**
 * A countdown on the creating thread's looper: {@link #onTick} every interval, {@link #onFinish}
 * at the end; {@link #start()} and {@link #cancel()} as {@link CountDownTimer}.
 */
public abstract class CountDownHelper extends CountDownTimer {
    public CountDownHelper(long millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
