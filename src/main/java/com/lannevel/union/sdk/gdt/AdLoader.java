/*
 * Loads feed, draw-video and reward-video ads from the Liquid ADX manager on behalf of a
 * UnionAdSlot, converting it into a LiquidAdSlot and wrapping each usable result in the matching
 * union ad implementation before passing it to the listener. Errors, empty responses and non-empty
 * payloads are routed to the WaterfallCallback when one is given, so another source can be tried.
 * In that case the listener hears nothing about the failure. For reward video the callback is used
 * only while it is not exhausted, and a non-empty backup list takes priority over the payload. No
 * state is kept between calls.
 */
package com.lannevel.union.sdk.gdt;

import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd.DrawVideoAdListener;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidFeedAd.FeedAdListener;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd.RewardVideoAdListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionDrawVideoAd.UnionDrawVideoAdListener;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFeedAd.UnionFeedAdListener;
import com.lannevel.union.sdk.UnionRewardVideoAd.UnionRewardVideoAdListener;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.DrawVideoAdImpl;
import com.lannevel.union.sdk.adapter.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adapter.UnionFeedAdImpl;
import com.lannevel.union.sdk.fallback.WaterfallCallback;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields; each loader reports results only through the listener and callback passed to it.
 */
public final class AdLoader {

    public static void loadFeedAds(final UnionAdSlot unionAdSlot, final UnionFeedAdListener listener, final WaterfallCallback callback) {
        // A null slot is reported to the listener alone (code -1); the callback is not told, so no
        // fallback starts from this path.
        if (unionAdSlot == null) {
            String msg = "请求Liquid信息流广告 unionAdSlot = null";
            if (listener != null) {
                listener.onError(-1, msg);
            }
            Log.e("UAD_LOG", msg);
            return;
        }

        // Only the slot id, app info, web info and plugin flag are copied, and this one
        // LiquidAdSlot is shared by every request issued in the loop below.
        LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // one request per requested ad
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            // Each pass sends its own request with its own listener, so an adCount of 3 can
            // produce up to three separate onLoad or onError calls on the listener. An adCount of
            // 0 sends nothing and reports nothing.
            AdTool.getAdTool().getAdxManager().loadFeedAd(adSlot, new FeedAdListener() {

                @Override
                public void onError(int errCode, String errMsg) {
                    // The callback takes precedence: when it is present the listener never
                    // receives this error, and the callback is asked to load the "__sdk__tt"
                    // source with "adx".
                    if (callback != null) {
                        callback.loadSdk("__sdk__tt", "adx");
                    } else if (listener != null) {
                        listener.onError(errCode, errMsg);
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + errCode + " : " + errMsg);
                }

                @Override
                public void onLoad(List<LiquidFeedAd> data) {
                    // A null or empty list is handled exactly like a request error.
                    if (data == null || data.size() == 0) {
                        if (callback != null) {
                            callback.loadSdk("__sdk__tt", "adx");
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid信息流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }
                    List<UnionFeedAd> list = new ArrayList<>();
                    // Null entries are skipped. If every entry is null, the listener still
                    // receives an empty list.
                    for (int i1 = 0; i1 < data.size(); i1++) {
                        LiquidFeedAd liquidAd = data.get(i1);
                        if (liquidAd != null) {
                            String payload = liquidAd.getPayload();
                            liquidAd.getUuid();
                            // Any non-empty payload ends the whole batch: wrapped ads already in
                            // the list are dropped and onLoad is never called. For example, with
                            // data [ad, adWithPayload], the first ad is wrapped, then the second
                            // triggers loadSdk(payload, extraInfo) and the method returns.
                            if (!TextUtils.isEmpty(payload)) {
                                if (callback != null) {
                                    callback.loadSdk(payload, liquidAd.getExtraInfo());
                                } else if (listener != null) {
                                    listener.onError(-1, "请求Liquid信息流广告返回占位符");
                                }
                                return;
                            }
                            // The AdInfo2 is created with the slot id and an empty string, plus
                            // the slot's size, template and retry count.
                            AdInfo2 adInfo = new AdInfo2(unionAdSlot.getSlotId(), "");
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.retryCount = unionAdSlot.getRty_cn();
                            UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(data.get(i1), adInfo);
                            // Ads are collected only when there is a listener to receive them;
                            // with no listener the wrapped ads are discarded.
                            if (listener != null) {
                                list.add(unionFeedAd);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onLoad(list);
                    }
                }
            });
        }
    }


    /**
     * Follows the same flow as loadFeedAds, except that a payload equal to "ownflow" is treated as
     * a normal ad rather than a placeholder. The AdInfo2 here carries only the slot id and express
     * view size, and the whole UnionAdSlot is also handed to DrawVideoAdImpl.
     */
    public static void loadDrawVideoAds(final UnionAdSlot unionAdSlot, final UnionDrawVideoAdListener listener, final WaterfallCallback callback) {
        if (unionAdSlot == null) {
            String msg = "请求Liquid视频流广告 unionAdSlot = null";
            if (listener != null) {
                listener.onError(-1, msg);
            }
            Log.e("UAD_LOG", msg);
            return;
        }

        LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // one request per requested ad
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(adSlot, new DrawVideoAdListener() {

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.loadSdk("__sdk__tt", "adx");
                    } else if (listener != null) {
                        listener.onError(errCode, errMsg);
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + errCode + " : " + errMsg);
                }

                @Override
                public void onLoad(List<LiquidDrawVideoAd> data) {
                    if (data == null || data.size() == 0) {
                        if (callback != null) {
                            callback.loadSdk("__sdk__tt", "adx");
                        } else if (listener != null) {
                            listener.onError(-1, "请求Liquid视频流广告无返回数据");
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }
                    List<UnionDrawVideoAd> list = new ArrayList<>();
                    for (int i1 = 0; i1 < data.size(); i1++) {
                        LiquidDrawVideoAd liquidAd = data.get(i1);
                        if (liquidAd != null) {
                            String payload = liquidAd.getPayload();
                            liquidAd.getUuid();
                            // An empty payload or "ownflow" falls through to wrapping; any other
                            // payload diverts the whole batch to the callback, or to a listener
                            // error if there is no callback.
                            if (!TextUtils.isEmpty(payload) && !"ownflow".equals(payload)) {
                                if (callback != null) {
                                    callback.loadSdk(payload, liquidAd.getExtraInfo());
                                } else if (listener != null) {
                                    listener.onError(-1, "请求Liquid视频流广告返回占位符");
                                }
                                return;
                            }
                            AdInfo2 adInfo = new AdInfo2(unionAdSlot.getSlotId(), "");
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            DrawVideoAdImpl unionFeedAd = new DrawVideoAdImpl(data.get(i1), adInfo, unionAdSlot);
                            if (listener != null) {
                                list.add(unionFeedAd);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onLoad(list);
                    }
                }
            });
        }
    }

    /**
     * Sends a single reward-video request whatever the adCount logged below. isLoad is forwarded
     * to the ADX manager and also decides whether a delivered ad is counted. The callback is
     * consulted only while isExhausted() is false; otherwise the listener gets the error.
     */
    public static void loadRewardVideoAd3(final UnionAdSlot unionAdSlot, final String source, final UnionRewardVideoAdListener listener, final WaterfallCallback callback, final boolean isLoad) {
        if (unionAdSlot == null) {
            String msg = "请求Liquid激励视频广告 unionAdSlot = null";
            if (listener != null) {
                listener.onError(-1, msg);
            }
            Log.e("UAD_LOG", msg);
            return;
        }

        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());

        // Unlike the feed and draw slots, this one also carries the screen orientation.
        LiquidAdSlot adSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();

        // These waterfall and reporting values are set after build() because the builder does not
        // take them.
        adSlot.setCache_time(unionAdSlot.getCache_time());
        adSlot.setCpm(unionAdSlot.getCpm());
        adSlot.setRpm(unionAdSlot.getRpm());
        // wf_sort is passed on as a string, so a sort value of 2 becomes "2".
        adSlot.setWf_sort(unionAdSlot.getWf_sort() + "");
        adSlot.setValid_time(unionAdSlot.getValid_time());
        adSlot.setWf_switch(unionAdSlot.getWf_switch());
        adSlot.setSource(source);
        adSlot.setIs_fs(unionAdSlot.getIs_fs());
        adSlot.setIs_force(unionAdSlot.isIs_force());
        adSlot.setUnitId(unionAdSlot.getUnitId());
        adSlot.setRty_cn(unionAdSlot.getRty_cn());
        adSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        adSlot.setReq_count(unionAdSlot.getReq_count());

        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(adSlot, new RewardVideoAdListener() {

            @Override
            public void onError(int errCode, String errMsg) {
                // While the waterfall still has sources, a failure moves it to the next one via
                // loadNext(source). Once it is exhausted, or if there is no callback, the listener
                // gets the error instead.
                if (callback != null && !callback.isExhausted()) {
                    callback.loadNext(source);
                } else if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + errCode + " : " + errMsg);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd rewardVideoAd) {
                if (rewardVideoAd == null) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadNext(source);
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告无返回数据");
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }
                List<String> backupList = rewardVideoAd.getAdxBackupList();
                String payload = rewardVideoAd.getPayload();
                rewardVideoAd.getUuid();
                BLogger.d("UAD_LOG", "choose payload=" + (backupList==null?0:backupList.size()));
                // A non-empty backup list wins over the payload. The ad is wrapped with only the
                // slot id and size, and the callback receives the list and the ad through
                // setConfig before loadFallback is started with the ad's extra info.
                if (backupList != null && backupList.size() != 0) {
                    if (callback != null && !callback.isExhausted()) {
                        AdInfo2 adInfo = new AdInfo2(unionAdSlot.getSlotId(), "");
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(rewardVideoAd, adInfo);
                        callback.setConfig(backupList, ad);
                        callback.loadFallback(rewardVideoAd.getExtraInfo());
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                    }
                    return;
                }

                // Reached only when the backup list is null or empty. A payload other than empty
                // or "ownflow" asks the callback to load that SDK instead of delivering this ad.
                if (!TextUtils.isEmpty(payload) && !"ownflow".equals(payload)) {
                    if (callback != null && !callback.isExhausted()) {
                        callback.loadSdk(payload, rewardVideoAd.getExtraInfo());
                    } else if (listener != null) {
                        listener.onError(-1, "请求Liquid激励视频广告返回占位符1");
                    }
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
                    return;
                }

                // Unlike the backup path, this AdInfo2 carries the full reporting context copied
                // from the slot, plus the source and the ad's isApp flag.
                AdInfo2 adInfo = new AdInfo2(unionAdSlot.getSlotId(), "");
                adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                adInfo.cpm = unionAdSlot.getCpm();
                adInfo.rpm = unionAdSlot.getRpm();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.source = source;
                // This is the elapsed time since the slot's recorded start; for example, a start
                // of 1000 and a current time of 1750 give 750.
                adInfo.fetchDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                adInfo.reqCount = unionAdSlot.getReq_count();
                adInfo.retryCount = unionAdSlot.getRty_cn();
                adInfo.isForce = unionAdSlot.isIs_force();
                adInfo.adWatchAgainType = unionAdSlot.getAdWatchAgain();
                adInfo.isApp = rewardVideoAd.isApp();

                RewardVideoAdWrapper unionRewardVideoAd = new RewardVideoAdWrapper(rewardVideoAd, adInfo);
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                    // The reward-ad counter is increased only when isLoad is false and a listener
                    // actually received the ad.
                    if (!isLoad) {
                        UnionRewardAdCountUtils.addRewardAdCount();
                    }
                }
                BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + unionRewardVideoAd.toString());
                // onClose is called after every successful delivery, even when the callback is
                // already exhausted.
                if (callback != null) {
                    callback.onClose();
                }
            }
        }, isLoad);
    }

}
