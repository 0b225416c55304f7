package com.lannevel.union.sdk.utils;

/**
 * Called when a reward ad is shown: adds it to today's count ({@link DailyCounter}).
 */
public final class UnionRewardAdCountUtils {

    private UnionRewardAdCountUtils() {
    }

    public static void addRewardAdCount() {
        DailyCounter.getInstance().add();
    }
}
