/*
 * Fires the tracking addresses stored in a bid for each ad event. Each public method names its
 * event and hands a number to track. track looks up that event's address list, fills in the
 * placeholders and queues one asynchronous GET per address on the SDK's shared HTTP client.
 * Results are only logged, never returned or retried.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the in-house ad exchange what happened to a bid: each event calls the addresses the bid
 * gives for it (see {@link AdItem.Bid}), in the background.
 */
public final class LiquidAdTracker {
    private static final String TAG = "LiquidAdTracker";

    private LiquidAdTracker() {
    }

    public static void fill(AdItem.Bid bid) {
        track(bid, "fill", 0);
    }

    /** The ad's area {@code area} (0 the main one) was clicked. */
    public static void click(AdItem.Bid bid, int area) {
        track(bid, "click", area);
    }

    public static void show(AdItem.Bid bid) {
        track(bid, "show", 0);
    }

    public static void impress(AdItem.Bid bid) {
        track(bid, "impress", 0);
    }

    public static void complete(AdItem.Bid bid) {
        track(bid, "complete", 0);
    }

    public static void skip(AdItem.Bid bid) {
        track(bid, "skip", 0);
    }

    public static void timeover(AdItem.Bid bid) {
        track(bid, "timeover", 0);
    }

    /** The ad was on screen for {@code duration} ms. */
    public static void exposure(AdItem.Bid bid, long duration) {
        track(bid, "exposure", duration);
    }

    /**
     * Returns quietly for a null bid, a missing tracking map, or an event with no addresses. The
     * single value fills both placeholders: for click(bid, 2) both __DURATION__ and __AREA__
     * become "2", and for exposure(bid, 4200) both become "4200".
     */
    private static void track(AdItem.Bid bid, final String event, long value) {
        if (bid == null || bid.getTracking() == null) {
            return;
        }
        List<String> urls = bid.getTracking().get(event);
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            try {
                // A malformed address makes the builder throw; the catch below logs it, and the
                // loop goes on to the next address.
                Request request = new Request.Builder()
                        .url(url.replace("__DURATION__", String.valueOf(value)).replace("__AREA__", String.valueOf(value))).build();
                HttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        BLogger.d(TAG, event + " failed: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        BLogger.d(TAG, event + " " + response.code());
                        // Closing the response frees its connection for reuse; the body is never
                        // read.
                        response.close();
                    }
                });
            } catch (Exception e) {
                BLogger.d(TAG, event + " bad address " + url);
            }
        }
    }
}
