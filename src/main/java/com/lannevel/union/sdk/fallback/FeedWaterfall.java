/*
 * Serves a native/feed ad slot from an ordered list of waterfall entries, one entry per loadNext.
 * Each loadNext submits a task to a thread pool keyed by the slot id. The task reads and removes
 * the head entry, writes its position, valid time, cpm, unit id and app id onto the shared slot,
 * and starts the matching SDK loader with this object as callback. For gdt and ssp, slot type 1
 * selects the info-flow/native loader and any other type the express loader. loadSdk loads
 * directly from a "__sdk__" tag with no callback, and isExhausted reports when the list is empty.
 */
package com.lannevel.union.sdk.fallback;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AdLoader;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 原生补余流程
 */
public final class FeedWaterfall implements WaterfallCallback {
    /**
     * Remaining entries, consumed from the front inside the pool task rather than on the calling
     * thread.
     */
    List<AdSetting.Data.As.Wf.So> sdkList;
    UnionAdSlot adSlot;
    UnionFeedAd.UnionFeedAdListener feedListener;
    /**
     * Set to true in the constructor and passed as the preload flag to every loader in loadNext.
     */
    boolean preload;
    private Handler mainHandler;

    public FeedWaterfall(UnionAdSlot uas, List<AdSetting.Data.As.Wf.So> waterfallList, UnionFeedAd.UnionFeedAdListener adListener) {
        adSlot = uas;
        feedListener = adListener;
        sdkList = waterfallList;
        preload = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoad(Object object) {
    }

    @Override
    public void loadNext(final String sdk) {
        // Only the emptiness check runs on the calling thread; the head is read later inside the
        // task.
        if (adSlot != null && feedListener != null && sdkList != null && sdkList.size() != 0) {
            // The pool is requested per slot id with argument 1, so requests for one slot go
            // through the same pool.
            ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1).submit(new Runnable() {
                @Override
                public void run() {
                    BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + sdkList.size());
                    String id = sdkList.get(0).getId();
                    String unitId = sdkList.get(0).getSi();
                    BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余");
                    // Fallback requests always ask for a single ad.
                    adSlot.setAdCount(1);
                    adSlot.setWf_sort(sdkList.get(0).getPos()+"");
                    adSlot.setWf_switch("1");
                    adSlot.setValid_time(sdkList.get(0).getVt());
                    adSlot.setCpm(sdkList.get(0).getCpm());
                    // The head is removed before the loader starts, so a failing loader that calls
                    // loadNext again moves on to the next entry.
                    sdkList.remove(0);
                    adSlot.setUnitId(unitId);
                    // Each branch fetches the SDK-specific app id before loading; adx is the only
                    // one that keeps whatever app id the slot already has.
                    if ("gdt".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        // Slot type 1 uses the info-flow loader, which takes no preload flag;
                        // other types use the express loader.
                        if (adSlot.getSlotType() == 1) {
                            GdtAdLoader.loadInfoFlowAd(adSlot, feedListener, FeedWaterfall.this, sdk);
                        } else {
                            GdtAdLoader.loadFeedExpressAd(adSlot, feedListener, FeedWaterfall.this, sdk, preload);
                        }
                    } else if ("tt".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        // tt, ks and noah receive an empty string where gdt and ssp receive the
                        // sdk argument.
                        TtUnionAdapter.loadFeedAd3(adSlot, feedListener, FeedWaterfall.this,"", preload);
                    } else if ("ks".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        //ks处理
                        KsAdHelper.loadFeedAd(adSlot, feedListener, FeedWaterfall.this,"", preload);
                    }else if("ssp".equals(id)){
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        if (adSlot.getSlotType() == 1) {
                            SspAdManager.loadFeedAd2(adSlot, feedListener, FeedWaterfall.this, sdk, preload);
                        } else {
                            SspAdManager.loadExpressFeedAd(adSlot, feedListener, FeedWaterfall.this, sdk, preload);
                        }
                    } else if ("noah".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahAdapter.loadFeedAd(adSlot, feedListener, FeedWaterfall.this,"", preload);
                    } else if ("adx".equals(id)) {
                        AdLoader.loadFeedAds(adSlot, feedListener, FeedWaterfall.this);
                    }
                }
            });
        }


    }

    @Override
    public void loadSdk(String sdk, String appId) {
        if (adSlot != null && feedListener != null) {
            BLogger.d("UAD_FEED_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + sdk + " 补余");
            adSlot.setAdCount(1);
            // Only the gdt and ssp tags are matched; every other tag, including unknown ones,
            // loads from tt with the given appId. The unit id comes from the ADX manager for this
            // slot id and network.
            if ("__sdk__gdt".equals(sdk)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                if (adSlot.getSlotType() == 1) {
                    // The callback is null, so a failure here does not continue the waterfall.
                    GdtAdLoader.loadInfoFlowAd(adSlot, feedListener, null, "");
                } else {
                    GdtAdLoader.loadFeedExpressAd(adSlot, feedListener, null, "", true);
                }
            } else if ("__sdk__ssp".equals(sdk)) {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
                if (adSlot.getSlotType() == 1) {
                    SspAdManager.loadFeedAd2(adSlot, feedListener, null, "", true);
                } else {
                    SspAdManager.loadExpressFeedAd(adSlot, feedListener, null, "", true);
                }
            } else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtUnionAdapter.loadFeedAd3(adSlot, feedListener, null,appId, true);
            }
        }
    }

    @Override
    public void setConfig(List<String> sdkList, UnionRewardVideoAd unionRewardVideoAd) {
        //激励视频需要处理，信息流不需要
    }

    /**
     * True when there is nothing left to try or the slot or listener is missing.
     */
    @Override
    public boolean isExhausted() {
        if (adSlot == null || feedListener == null || sdkList == null || sdkList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(int code, String msg) {
        return false;
    }

    @Override
    public void onClose() {
        // 这三个函数不需要做特殊处理
    }

    @Override
    public void loadFallback(String sdk) {
    }
}
