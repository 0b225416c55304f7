/*
 * Adapts the play-again controller callback into a call on a generic function handler. Each
 * condition bundle is packed into a sparse array of numbered slots, passed to the handler, and the
 * handler's return value is discarded.
 */
package com.bytedance.sdk.openadsdk.d.rewardvideo.playagain;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.function.Function;

public class RewardPlayAgainCallback implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {

    // 桥接事件处理器
    private final Function<SparseArray<Object>, Object> handler;

    public RewardPlayAgainCallback(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by the library default, so onConditionReturn can apply it
        // without a null check.
        this.handler = handler != null ? handler : DefaultValueSets.DEFAULT_HANDLER;
    }

    @Override
    public void onConditionReturn(Bundle condition) {
        // -99999987: event id, -99999985: expected return type, 0: first argument
        SparseArray<Object> valueSet = new SparseArray<>(3);
        valueSet.put(-99999987, 123101);
        valueSet.put(-99999985, Void.class);
        valueSet.put(0, condition);

        handler.apply(valueSet);
    }
}
