/*
 * A countdown timer that records one expiry on a shared BiddingRequester and then notifies an
 * optional timeout callback.
 */
package com.lannevel.union.sdk.cache;

import android.os.CountDownTimer;

final class RetryCountdownTimer extends CountDownTimer {

    final BiddingRequester requester;

    final BiddingRequester.TimeoutCallback callback;

    @Override
    public final void onTick(long j) {

    }

    RetryCountdownTimer(BiddingRequester biddingRequester, long j, BiddingRequester.TimeoutCallback timeoutCallback){
        // Ticks every second, but onTick does nothing, so only the total duration j, in
        // milliseconds, matters.
        super(j, 1000L);
        this.requester = biddingRequester;
        this.callback = timeoutCallback;
    }

    //超时计时器时间走完，进行finishCount加一，若有回调接口则执行回调接口
    @Override
    public final void onFinish(){
        requester.finishCount =  requester.finishCount + 1;
        BiddingRequester.TimeoutCallback timeoutCallback = callback;

        if (timeoutCallback != null){
            timeoutCallback.onFinish();
        }
    }
}
