/*
 * Wraps one reward video ad from any of several sources behind UnionRewardVideoAd, with an
 * adSource tag that selects which typed field is live. isValid, showRewardVideoAd and getId all
 * branch on that tag. Each constructor stamps createTimeMillis, which drives expiry and the
 * reported cache age. showRewardVideoAd posts to the main thread, attaches a listener adapter that
 * shares this wrapper's adInfo and showTimeMillis, and reports a no-show when the chosen ad is
 * missing or not ready. Metadata getters fall back to fixed defaults when adInfo is null.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;

/**
 * 打一层包装，可以对缓存和状态都做控制
 * 可以走自定义的渠道统计
 */
public final class RewardVideoAdWrapper implements UnionRewardVideoAd {
    /**
     * Only the field that matches adSource is read. No constructor sets opAd, gdtAd,
     * rewardVideoAd, noahAd or sigmobAd, so they are assigned directly on these public fields.
     */
    public TTRewardVideoAd ttAd;
    public KsRewardVideoAd ksAd;
    public RewardVideoAd opAd;
    public RewardVideoAD gdtAd;
    /**
     * Read by the "ssp" tag.
     */
    public com.baidu.mobads.sdk.api.RewardVideoAd rewardVideoAd;

    public RewardedVideoAd noahAd;
    public WindRewardVideoAd sigmobAd;

    private LiquidRewardVideoAd adxAd;


    // 广告展示时间
    long showTimeMillis = 0;
    // 广告加载时间
    private long createTimeMillis = 0;
    /**
     * "tt", "ks" or "adx" from the typed constructors, or any string from the String constructor.
     * isValid compares it case-sensitively, while showRewardVideoAd and getId ignore case.
     */
    private String adSource;

    private UnionRewardAdInteractionListener adInteractionListener;
    /**
     * The listener adapters read this through the wrapper at callback time, so a later setAdInfo
     * changes what they report.
     */
    AdInfo2 adInfo;

    /**
     * Bound to the main looper, so show work runs on the UI thread whichever thread calls
     * showRewardVideoAd.
     */
    private Handler mainHandler;

    public RewardVideoAdWrapper(TTRewardVideoAd ad, AdInfo2 info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTimeMillis = System.currentTimeMillis();
        adSource = "tt";
        ttAd = ad;
        adInfo = info;
    }

    public RewardVideoAdWrapper(KsRewardVideoAd ad, AdInfo2 info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTimeMillis = System.currentTimeMillis();
        adSource = "ks";
        ksAd = ad;
        adInfo = info;
    }

    public RewardVideoAdWrapper(LiquidRewardVideoAd ad, AdInfo2 info) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTimeMillis = System.currentTimeMillis();
        adSource = "adx";
        adxAd = ad;
        adInfo = info;
    }

    /**
     * Creates a wrapper with no ad and no adInfo. Until the field matching searchAdSource is set,
     * show reports a no-show for every tag except ssp, which is handed to SspAdManager even with a
     * null field.
     */
    public RewardVideoAdWrapper(String searchAdSource) {
        mainHandler = new Handler(Looper.getMainLooper());
        createTimeMillis = System.currentTimeMillis();
        adSource = searchAdSource;
        adInfo = null;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo2 info) {
        adInfo = info;
    }

    @Override
    public UnionRewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    @Override
    public boolean isValid() {
        // Uses validTime when positive, else 10 * 60 * 1000 = 600000 ms. With validTime 0, a
        // wrapper created at t is invalid from t + 600000, because the check uses >=.
        long expiredTime =
                adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000;
        if (System.currentTimeMillis() - createTimeMillis >= expiredTime) {
            return false;
        }
        // Each readiness check applies only when its field is set, and tags are matched
        // case-sensitively here.
        if ("op".equals(adSource) && opAd != null) {
            return opAd.isReady();
        }

        if ("gdt".equals(adSource) && gdtAd != null) {
            return gdtAd.isValid();
        }

        if ("noah".equals(adSource) && noahAd != null) {
            return noahAd.isValid();
        }

        if ("smb".equals(adSource) && sigmobAd != null) {
            return sigmobAd.isReady();
        }

        if ("ks".equals(adSource) && ksAd != null) {
            return ksAd.isAdEnable();
        }

        if ("ssp".equals(adSource) && rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }
        // tt and adx wrappers, and tags whose field is null, are valid on age alone.
        return true;
    }

    /**
     * @return 整个过程中广告的类型
     */
    @Override
    public int getAdIndex() {
        return UnionAdCacheManager.feedDialogShown ? 2 : 1;
    }

    /**
     * @return cacheTime
     */
    @Override
    public String getCacheTime() {
        // Whole seconds since creation as a string; for example, 125400 ms gives "125".
        return ((System.currentTimeMillis() - createTimeMillis) / 1000) + "";
    }


    /**
     * @param l UnionRewardAdInteractionListener
     */
    @Override
    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener l) {
        adInteractionListener = l;
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        BLogger.d("UAD_LOG", "showRewardVideoAd this.adSource " + adSource);
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(activity);
        // The branches run later on the main thread, so adInteractionListener and adInfo are read
        // when run executes, not at the time of the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean rewardFlag = false;
                if (adInfo != null) {
                    // Records the cache age at the moment of the actual show, after the post.
                    adInfo.cacheTime = getCacheTime();
                    rewardFlag = adInfo.rewardFlag;
                }
                // Counted for every show attempt, including those that end in a no-show report.
                UnionRewardAdCountUtils.addRewardAdCount();
                // "ctest" takes the same adx path.
                if (("adx".equalsIgnoreCase(adSource) || "ctest".equalsIgnoreCase(adSource)) && adxAd != null) {
                    adxAd.setInteractionListener(new AdxInteractionListener(RewardVideoAdWrapper.this, adInteractionListener));
                    adxAd.showRewardVideoAd(activity, rewardFlag);
                } else if ("tt".equalsIgnoreCase(adSource) && ttAd != null) {
                    if (ttAd != null) {
                        ttAd.setRewardAdInteractionListener(new TtRewardListener(RewardVideoAdWrapper.this, adInteractionListener));
                        // The download listener is attached only for download-type ads; it reports
                        // the download start and finish.
                        if (ttAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ttAd.setDownloadListener(new TtDownloadListener(RewardVideoAdWrapper.this));
                        }
                    }
                    // ttAd is cleared right after this call, so a second show on this wrapper
                    // reaches the final no-show branch.
                    ttAd.showRewardVideoAd(activity);
                    // 展示过的广告不能再次展示
                    ttAd = null;
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
                    BLogger.d("UAD_LOG", "GDTHelper.showRewardVideoAd");
                    GdtAdLoader.showRewardVideo(gdtAd, adInfo);
                } else if ("ssp".equalsIgnoreCase(adSource)) {
                    SspAdManager.showRewardVideo(rewardVideoAd, adInfo);
                } else if ("ks".equalsIgnoreCase(adSource) && ksAd != null) {
                    // Readiness is checked again at show time. A disabled ad only logs and reports
                    // a no-show under "ks".
                    if (ksAd != null && ksAd.isAdEnable()) {
                        ksAd.setRewardAdInteractionListener(new KsRewardListener(RewardVideoAdWrapper.this, adInteractionListener));
                        ksAd.showRewardVideoAd(activity, null);
                    } else {
                        BLogger.e("UAD_LOG", "\u6682\u2f46\u53ef\u2f64\u6fc0\u52b1\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
                        AdReporter.reportAdNoShow(adInfo, "ks");
                    }
                } else if ("op".equalsIgnoreCase(adSource) && opAd != null) {
                    OppoRewardVideoAds.showRewardVideo(opAd);
                } else if (("noah").equalsIgnoreCase(adSource) && noahAd != null) {
                    RewardedVideoAd ad = noahAd;
                    // Checked again at show time; an invalid ad reports a no-show under "noah".
                    if (ad != null && ad.isValid()) {
                        BLogger.d("UAD_LOG", "noah 展示广告");
                        ad.show();
                    } else {
                        BLogger.d("UAD_LOG", "noah noShowRewardVideoAd");
                        AdReporter.reportAdNoShow(adInfo, "noah");
                    }
                } else if (("smb").equalsIgnoreCase(adSource) && adInfo != null && sigmobAd != null) {
                    WindRewardVideoAd windRewardVideoAd = sigmobAd;
                    AdInfo2 info = adInfo;
                    try {
                        if (windRewardVideoAd != null && windRewardVideoAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob reward show...");
                            HashMap<String, String> options = new HashMap<>();
                            // The scene id is the slot id as a string.
                            options.put("scene_id", String.valueOf(info.slotId));
                            options.put("scene_desc", "看视频奖励");
                            windRewardVideoAd.show(options);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob noShowRewardVideoAd:" + info.unitId);
                            AdReporter.reportAdNoShow(info, "smb");
                        }
                    } catch (Exception e) {
                        AdReporter.reportAdNoShow(info, "smb");
                        BLogger.d("UAD_LOG", "Sigmob reward error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // Reached for an unknown tag or a missing ad field; the no-show is reported
                    // under the raw adSource.
                    BLogger.e("UAD_LOG", "noShowRewardVideoAd");
                    AdReporter.reportAdNoShow(adInfo, adSource);
                }
            }
        });
    }

    /**
     * @return adId
     */
    @Override
    public String getId() {
        // An adx wrapper with a null adxAd falls through to the unitId.
        if ("adx".equalsIgnoreCase(adSource)) {
            if (adxAd != null) {
                return adxAd.getId();
            }
        }
        if (adInfo != null) {
            return adInfo.unitId;
        }
        return "";
    }

    /**
     * @return cacheSource
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }


    /**
     * @return isCLose
     */
    @Override
    public boolean isClose() {
        boolean isClose;
        if (adInfo != null) {
            // Only the exact string "1" means closed; a null or other value gives false.
            isClose = "1".equals(adInfo.close);
        } else {
            isClose = false;
        }
        return isClose;
    }

    @Override
    public String getCpm() {
        // Every source reports adInfo.cpm. Without adInfo the result is "0".
        String cpm = adInfo != null ? adInfo.cpm : "0";
        return cpm;
    }

    @Override
    public boolean isApp() {
        // Without adInfo, the ad is treated as an app ad.
        return adInfo != null ? adInfo.isApp : true;
    }

    @Override
    public int getProType() {
        // Returns -1 when there is no adInfo.
        return adInfo != null ? adInfo.proType : -1;
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

}
