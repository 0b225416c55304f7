/*
 * Keeps one shared instance holding a list of bidding reward-video ads, a count of timer expiries
 * and a request timer. It also offers a static method that turns one bidding entry from the
 * settings into an ad request. The method fills the slot and a new AdTypeInfo from the entry and
 * marks whether the slot is full-screen. It then routes the request to an AdFetchDispatcher fetch
 * chosen by the entry's vat value. The shared fields are public and are not read by the request
 * method, while RetryCountdownTimer increments finishCount when a timer runs out.
 */
package com.lannevel.union.sdk.cache;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Bidding请求工具类
 */
public final class BiddingRequester {

    /**
     * Created eagerly; the private constructor below keeps it the only instance.
     */
    private static final BiddingRequester instance = new BiddingRequester();
    /**
     * bidding激励视频广告列表
     */
    public List<UnionRewardVideoAd> rewardVideoAds = new ArrayList<UnionRewardVideoAd>(); //创建一个ArrayList集合，长度随数据数量增长而增长。
    public int finishCount;//记录计时结束次数，计时器结束时+1。
    public CountDownTimer timer;//请求Timer

    private BiddingRequester() {
    }

    public static BiddingRequester getInstance() {
        return instance;
    }

    public interface TimeoutCallback {
        //请求超时回调
        void onFinish();
    }

    //请求bidding广告
    public static void requestBiddingAd(UnionAdSlot adslot, AdSetting.Data.As.Wf.Bso bso, UnionRewardVideoAd.UnionRewardVideoAdListener rewardAdListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullAdListener) {
        String source = bso.getId(); //bso的id
        String unitId = bso.getSi();
        adslot.setWf_switch("2");
        adslot.setValid_time(bso.getVt());//广告有效时间
        adslot.setUnitId(unitId);
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(adslot.getSlotType());//广告位类型
        adTypeInfo.setUnitId(unitId);//渠道广告ID
        adTypeInfo.setValid_time(bso.getVt());//广告有效时间
        adTypeInfo.setSource(source);
        String finalVat = bso.getVat();
        //vat为fs、drw、frw、srw时为全屏广告位
         adslot.setIs_fs(!"fs".equalsIgnoreCase(finalVat)&&!"drw".equalsIgnoreCase(finalVat)&&!"frw".equalsIgnoreCase(finalVat)&&!"srw".equalsIgnoreCase(finalVat)?"0":"1");
        // 构建请求参数配置
        AdRequestConfig requestConfig = AdRequestConfig.create(true, rewardAdListener, fullAdListener, null, null);

        // fs and drw both use the full-screen fetch, frw uses the feed-video fetch and srw the
        // splash fetch, while any other value, null included, falls through to the reward-video
        // fetch.
        if ("fs".equalsIgnoreCase(finalVat)) {

            BLogger.e("UAD_FULL_LOG", "请求bidding全屏视频 ");
            AdFetchDispatcher.fetchFullScreenVideoAd(adslot, requestConfig, adTypeInfo);
        }else if ("drw".equalsIgnoreCase(finalVat)) {
            BLogger.e("UAD_FULL_LOG", "请求bidding全屏draw视频 ");
            AdFetchDispatcher.fetchFullScreenVideoAd(adslot, requestConfig, adTypeInfo);
        }else if ("frw".equalsIgnoreCase(finalVat)) {
            BLogger.e("UAD_FULL_LOG", "请求bidding全屏feed视频 ");
            AdFetchDispatcher.fetchFeedVideoAd(adslot, requestConfig, adTypeInfo);
        }else if ("srw".equalsIgnoreCase(finalVat)) {
            BLogger.e("UAD_SPLASH_LOG",adslot.getSlotId()+" 请求bidding全屏开屏视频 ");
            //开屏广告
            AdFetchDispatcher.fetchSplashVideoAd(adslot, requestConfig, adTypeInfo);

        }else {
            BLogger.e("UAD_LOG", "请求bidding激励视频 ");
            AdFetchDispatcher.fetchRewardVideoAd(adslot, requestConfig, adTypeInfo);
        }
    }

}
