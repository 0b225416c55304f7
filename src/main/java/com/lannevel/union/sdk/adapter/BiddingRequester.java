/*
 * Copies the fields a network ad exposes publicly into an AdInfo2. Each public fillInfo overload
 * reads one ad type and hands its extras map to a shared helper, one helper for Pangle ads and one
 * for GDT ads. The Pangle helper fills request id, tag id, price, interaction type and isApp when
 * present; the GDT helper fills request id, eCPM and eCPM level. Both swallow any exception,
 * keeping whatever was set before the failure.
 */
package com.lannevel.union.sdk.adapter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

/**
 * The fallback of {@link AdInfo2}'s readers: when reading a network ad's internals gave nothing, the
 * ad info takes what the ad shows in public (request id, tag, price, whether it downloads an app).
 */
public final class BiddingRequester {
    private BiddingRequester() {
    }

    /** Nothing was read from the ad: no title, package, app name, image, video or link. */
    public static boolean isInfoEmpty(AdInfo2 info) {
        // Returns false for a null info, so null is never treated as empty.
        return info != null && TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.packageName)
                && TextUtils.isEmpty(info.appName) && TextUtils.isEmpty(info.img)
                && TextUtils.isEmpty(info.video) && TextUtils.isEmpty(info.link);
    }

    public static void fillInfo(TTFullScreenVideoAd ad, AdInfo2 info) {
        fillPangle(ad.getMediaExtraInfo(), ad.getInteractionType(), info);
    }

    public static void fillInfo(TTNativeExpressAd ad, AdInfo2 info) {
        fillPangle(ad.getMediaExtraInfo(), ad.getInteractionType(), info);
    }

    public static void fillInfo(CSJSplashAd ad, AdInfo2 info) {
        fillPangle(ad.getMediaExtraInfo(), ad.getInteractionType(), info);
    }

    public static void fillInfo(TTRewardVideoAd ad, AdInfo2 info) {
        fillPangle(ad.getMediaExtraInfo(), ad.getInteractionType(), info);
    }

    public static void fillInfo(NativeExpressADView ad, AdInfo2 info) {
        fillGdt(ad.getExtraInfo(), ad.getECPM(), ad.getECPMLevel(), info);
    }

    public static void fillInfo(RewardVideoAD ad, AdInfo2 info) {
        fillGdt(ad.getExtraInfo(), ad.getECPM(), ad.getECPMLevel(), info);
    }

    public static void fillInfo(SplashAD ad, AdInfo2 info) {
        fillGdt(ad.getExtraInfo(), ad.getECPM(), ad.getECPMLevel(), info);
    }

    /** A video interstitial is ad type 3, another one 0. */
    public static void fillInfo(UnifiedInterstitialAD ad, AdInfo2 info, boolean isVideo) {
        fillGdt(ad.getExtraInfo(), ad.getECPM(), ad.getECPMLevel(), info);
        // Set after fillGdt returns and outside its try, so the type is written even when reading
        // the extras failed.
        info.adType = isVideo ? 3 : 0;
    }

    private static void fillPangle(Map<String, Object> extra, int interactionType, AdInfo2 info) {
        try {
            if (extra != null) {
                // A non-String value here throws ClassCastException, which the catch swallows, so
                // tag id, price, interaction type and isApp are then left unset.
                info.requestId = (String) extra.get("request_id");
                info.tagId = (String) extra.get("tag_id");
                // Only an Integer price is taken; any other type leaves info.price as it was.
                if (extra.get("price") instanceof Integer) {
                    info.price = (Integer) extra.get("price");
                }
            }
            // Written even when extra is null.
            info.interactionType = interactionType;
            info.isApp = interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        } catch (Exception ignored) {
        }
    }

    private static void fillGdt(Map<String, Object> extra, int ecpm, String ecpmLevel, AdInfo2 info) {
        try {
            // String.valueOf accepts any value type, unlike the Pangle cast; a missing id leaves
            // the previous requestId in place.
            if (extra != null && extra.get("request_id") != null) {
                info.requestId = String.valueOf(extra.get("request_id"));
            }
            info.ecpm = ecpm;
            info.ecpmLevel = ecpmLevel;
        } catch (Exception ignored) {
        }
    }
}
