/*
 * Builds AdInfo2 records, each describing one loaded ad from one of several ad SDKs. Each static
 * create overload takes a slot id, a unit id and one SDK ad object, then sets source and adType.
 * It then walks private fields by reflection down to a metadata object, a JSONObject or an
 * integer-keyed map, and hands that to one of the shared fillers (fillFromObject, fillFromJson,
 * fillFromBaiduJson, fillFromBaiduObject, fillFromMap or parseKsInfo). Failures inside each
 * extraction are caught and logged, so the caller gets back whatever was filled before the
 * failure, plus the field defaults. Several paths then call BiddingRequester.fillInfo while
 * BiddingRequester.isInfoEmpty reports the record empty, and toString produces the JSON text
 * written to the debug logs.
 */
package com.lannevel.union.sdk.adapter;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.noah.api.NativeAd;
import com.noah.api.RewardedVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过反射从各广告SDK的广告对象中提取的广告信息
 */

public final class AdInfo2 {
    /**
     * Most paths derive this from a non-empty packageName. The "tt" paths first set it from
     * interactionType 4 and the Ks full-screen and reward paths from getInteractionType() == 1. A
     * filler that runs later may overwrite that first value.
     */
    public boolean isApp;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;

    public String appVersion;
    public int retryCount;

    public float scaleG;
    public int countE = 0;
    /**
     * Starts as "" and is replaced by a string read by reflection on the "tt" paths (through
     * fillFromObject), the "op" path and the "gdt" interstitial-video and reward paths. toString
     * writes it under demo_url.
     */
    public String demoUrl = "";
    /**
     * Read from the tag_id entry of getMediaExtraInfo on the "tt" full-screen, express, splash and
     * reward paths. It stays null on every other path.
     */
    public String tagId;
    /**
     * Not assigned in this class; toString writes it under key cpm, so it shows "0" unless set
     * from outside.
     */
    public String cpm = "0";
    public String cpmLevel = "0";
    /**
     * Depending on the path, taken from request_id in the SDK's extra info ("tt" and some "gdt"
     * paths), llsid (Ks feed, video and splash paths), getSessionId ("noah") or getAdDataForKey
     * ("ssp" reward). Every other path leaves it null.
     */
    public String requestId;
    /**
     * Holds the name() of an enum constant read by reflection on the "op" path and the "gdt"
     * interstitial-video and reward paths. A null enum value makes name() throw inside the
     * enclosing inner try, so the field stays null.
     */
    public String gdtAdType;
    /**
     * Written only by parseKsInfo, so the template-based Ks paths (draw, interstitial, splash)
     * leave it null. toString emits it under bx_info, and a null value drops that key.
     */
    public String bxInfo;
    /**
     * origin, appInfo and webInfo start as "" and in this class are only read, by toString.
     */
    public String origin = "";
    public String appInfo = "";
    public String webInfo = "";
    /**
     * Most fillers recompute isApp right after writing this: a non-empty value means true, while
     * "" or null means false.
     */
    public String packageName = "";
    public String extraText;
    public String appName = "";
    public String appIconUrl;
    public String link = "";
    public String appCategory;
    public String title = "";
    public String adText = "";
    public String video = "";
    /**
     * Several fillers join multiple image URLs with ";". For example, URLs a, b and c give
     * "a;b;c", while a single URL gives no separator.
     */
    public String img = "";
    /**
     * Filled from field cv in fillFromObject, from map key 102 in fillFromMap, and from button_txt
     * in fillFromJson. It stays null on the Baidu-style, Ks and template paths.
     */
    public String buttonText;
    public int countC;
    /**
     * Copied from the public getECPM getter on the "gdt" paths after the reflective fill, so it is
     * set even when that fill failed.
     */
    public int ecpm;
    /**
     * Its meaning depends on the path. It holds getInteractionType on the "tt" and Ks paths,
     * adOperationType once a Ks AdInfo has been read, getAdPatternType on several "gdt" paths, or
     * real_adtype inside fillFromJson, which also uses it to choose how img is built.
     */
    public int interactionType;
    /**
     * Fixed by each create overload. The two "tt" overloads that take an int pass the caller's
     * value straight through, the NativeExpressADView overload uses 3 when isVideo and 0
     * otherwise, and update forces 0.
     */
    public int adType;
    public int countD;
    public int priority;
    public int score;
    public int maxCount;
    public String ecpmLevel = "";
    /**
     * Stays -1 unless a "tt" path finds an integer pro_type entry in getMediaExtraInfo. A missing
     * entry makes the unboxing cast throw, that exception is swallowed, and -1 remains.
     */
    public int proType = -1;
    public int countF = 0;
    public int countG = 1;
    public float scaleF;
    public long slotId;
    public String unitId;
    /**
     * Set to a random UUID by the two-argument constructor; the no-argument constructor leaves it
     * null.
     */
    public String uuid;
    public String corporationName;
    /**
     * A short SDK tag fixed by each create overload: "tt", "ssp", "ks", "gdt", "noah", "op", or
     * "smb" for the create that takes no ad. update forces "gdt".
     */
    public String source;
    /**
     * Private and never assigned in this class. Because org.json's put with a null value removes
     * the key, toString output carries no appId entry.
     */
    private String appId;
    public String extraInfo;
    public long validTime;
    public long expireTime;
    /**
     * Every filler multiplies the duration value read from the SDK by 1000, so 15 becomes 15000.0.
     * It stays 0 when the value is absent or the read fails.
     */
    public double videoDuration;
    public long timeA = -1;
    public String rankA = "0";
    public String rankB = "0";
    public String rankC = "0";
    public String rankD = "0";
    /**
     * Starts as "-1" and in this class is only read, by toString under key wf_sort.
     */
    public String wfSort = "-1";
    public String rankE = "0";
    public int rank;
    public int weight;
    public double priceA = 0;
    private double priceB = 0;

    // Filled by the loaders from the slot and the request, and by the caches and bidding.
    public String wfSwitch;
    public String rpm = "0";
    public String isFs;
    public String adOnlineStatus = "";
    public String cacheTime;
    public float expressViewWidth;
    public float expressViewHeight;
    public int template;
    public int screenType;
    /** 3 is the feed dialog scene. */
    public int scene;
    public int reqCount;
    public boolean isForce;
    /** Time from the slot's fetch start to the fill, in ms. */
    public long fetchDuration;
    /** The request's tag (the waterfall step or payload that asked for this ad). */
    public String requestTag;
    public String transUuid;
    /** "1" marks an ad filled by a render-splash or full-screen loader. */
    public String biddingFlag;
    /** "2" served from the bidding cache, "3" from the multi-target list; else waterfall. */
    public String biddingType;
    public boolean biddingCached;
    public boolean newQueueBidding;
    public boolean isBiddingWin;
    public boolean isOtherWin;
    public boolean lossMarked;
    public long biddingId;
    public long reportSlotId;
    public long backupSlotId;
    public long originSlotId;
    public long wfId;
    /** Cache mark: AdCacheManager.markedFlag, unmarkedFlag or timeWinFlag. */
    public int flag;
    public int price;
    /** What a win or loss notice reported for this ad: the price and the source named. */
    public String reportCpm;
    public String bidSource;
    public String cpmCreate;
    public String sourceCreate;
    public double cpmThreshold;
    public double lossCpm;
    public boolean mixed;
    public boolean isHighAd;
    public int cacheCount;
    public int adWatchAgainType;
    public int parseType;
    public int rewardType;
    public int styleType;
    public boolean rewardFlag;
    /** "1" once the ad was closed. */
    public String close;
    public String ymbSource;

    /**
     * Leaves uuid null and every other field at its declared default.
     */
    public AdInfo2() {
    }

    /**
     * Assigns a fresh random UUID, so two records for the same slot and unit still differ by uuid.
     */
    public AdInfo2(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Builds a record without any SDK object: source "smb" and adType 2, with no extraction and no
     * logging.
     */
    public static AdInfo2 create(long slotId, String unitId) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "smb";
        adInfo.adType = 2;
        return adInfo;
    }

    /**
     * The int parameter named source becomes adType, and the debug log chooses between two
     * messages depending on whether it is 0. The reflective chain reads field a of the ad, then
     * field a of that value, then bl of the inner object, and hands the result to fillFromObject.
     * After logging, BiddingRequester.fillInfo runs whenever isInfoEmpty reports the record empty,
     * whether or not the reflection threw.
     */
    public static AdInfo2 create(long slotId, String unitId, int source, TTFullScreenVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adType = source;
        if (ad != null) {
            adInfo.interactionType = ad.getInteractionType();
            adInfo.isApp = adInfo.interactionType == 4;
            // Read in its own try so that a null map or a missing or non-integer pro_type leaves
            // proType at -1 without skipping the request id and reflection below.
            Map<String, Object> extra = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extra.get("pro_type");
            } catch (Exception ignore) {
            }
            try {
                // Calls getMediaExtraInfo again; if it returns null, this line throws and the
                // whole reflective fill jumps to the catch with requestId and tagId unset.
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");
                Field a = ad.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object mediationFullScreenVideoAd = a.get(ad);
                Field a2 = mediationFullScreenVideoAd.getClass().getDeclaredField("a");
                a2.setAccessible(true);
                Object innerAd = a2.get(mediationFullScreenVideoAd);
                Field bl = innerAd.getClass().getDeclaredField("bl");
                bl.setAccessible(true);
                Object mataObject = bl.get(innerAd);
                // fillFromObject can throw from its unwrapped video section. Such exceptions land
                // in the catch here, and the fields fillFromObject had already written are kept.
                fillFromObject(mataObject, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条全屏视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", (source == 0 ? "反射获取头条插屏视频广告信息: " : "反射获取头条全屏视频广告信息: ") + adInfo.toString());

        if (BiddingRequester.isInfoEmpty(adInfo)) {
            BiddingRequester.fillInfo(ad, adInfo);
        }
        return adInfo;
    }

    /**
     * Tries two field chains to the metadata object. The first reads yw and then lq. If either
     * step throws, the second reads mk and then u, declared two superclasses above mk's runtime
     * class. If the second chain also throws, the outer catch logs and, while isInfoEmpty holds,
     * calls BiddingRequester.fillInfo. A chain that succeeds but leaves fields empty never reaches
     * fillInfo on this path.
     */
    public static AdInfo2 create(long slotId, String unitId, int adType, TTNativeExpressAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adType = adType;
        if (ad != null) {
            adInfo.interactionType = ad.getInteractionType();
            adInfo.isApp = adInfo.interactionType == 4;
            Map<String, Object> extra = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extra.get("pro_type");
            } catch (Exception ignore) {
            }
            try {
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");
                Object meta;
                try {
                    Field yw = ad.getClass().getDeclaredField("yw");
                    yw.setAccessible(true);
                    Object ywObj = yw.get(ad);
                    Field lq = ywObj.getClass().getDeclaredField("lq");
                    lq.setAccessible(true);
                    meta = lq.get(ywObj);
                } catch (Exception e2) {
                    BLogger.e("UAD_LOG", "catch e: " + e2.getMessage());
                    Field mk = ad.getClass().getDeclaredField("mk");
                    mk.setAccessible(true);
                    Object mkObj = mk.get(ad);
                    // getDeclaredField does not search inherited fields, so u must be declared
                    // exactly two levels above mkObj's runtime class. Any other depth throws into
                    // the outer catch.
                    Field u = mkObj.getClass().getSuperclass().getSuperclass().getDeclaredField("u");
                    u.setAccessible(true);
                    meta = u.get(mkObj);
                }
                fillFromObject(meta, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: " + e.getMessage());
                if (BiddingRequester.isInfoEmpty(adInfo)) {
                    BiddingRequester.fillInfo(ad, adInfo);
                }
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads mNativeInterstitialAdProd, then field D on that object's superclass. If that chain
     * throws, the catch repeats the whole read with D looked up on the object's own class. Inside
     * the data object each group sits in its own try, so a missing field stops only its group. For
     * example, if p is absent, packageName and isApp are kept but appName and link are not read.
     */
    public static AdInfo2 create(long slotId, String unitId, ExpressInterstitialAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                Field a = ad.getClass().getDeclaredField("mNativeInterstitialAdProd");
                a.setAccessible(true);
                Object adProd = a.get(ad);
                Field b = adProd.getClass().getSuperclass().getDeclaredField("D");
                b.setAccessible(true);
                Object data = b.get(adProd);
                // A null data object ends the read without logging, leaving title, link, img,
                // video, packageName and appName at "" and isApp false.
                if (data != null) {
                    try {
                        Field title = data.getClass().getDeclaredField("j");
                        title.setAccessible(true);
                        adInfo.title = (String) title.get(data);
                    } catch (Exception ignore) {
                    }
                    try {
                        Field pkg = data.getClass().getDeclaredField("w");
                        pkg.setAccessible(true);
                        adInfo.packageName = (String) pkg.get(data);
                        adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
                        Field p = data.getClass().getDeclaredField("p");
                        p.setAccessible(true);
                        adInfo.appName = (String) p.get(data);
                        Field C = data.getClass().getDeclaredField("C");
                        C.setAccessible(true);
                        adInfo.link = (String) C.get(data);
                    } catch (Exception ignore) {
                    }
                    try {
                        Field img = data.getClass().getDeclaredField("m");
                        img.setAccessible(true);
                        adInfo.img = (String) img.get(data);
                        Field icon = data.getClass().getDeclaredField("l");
                        icon.setAccessible(true);
                        adInfo.appIconUrl = (String) icon.get(data);
                    } catch (Exception ignore) {
                    }

                    try {
                        Field video = data.getClass().getDeclaredField("x");
                        video.setAccessible(true);
                        adInfo.video = (String) video.get(data);
                        Field videoDuration = data.getClass().getDeclaredField("J");
                        videoDuration.setAccessible(true);
                        // Unboxes an Integer and multiplies by 1000 in int arithmetic before
                        // widening to double, so 30 becomes 30000.0. A null or non-Integer value
                        // throws and is swallowed, leaving video set but videoDuration at 0.
                        adInfo.videoDuration = (Integer) videoDuration.get(data) * 1000;
                    } catch (Exception ignore) {
                    }

                }
            } catch (Exception e) {
                // This fallback repeats the same field reads, but looks up D on adProd's own
                // class. It is reached only when the first chain threw before its inner groups,
                // for example when D is not declared on the superclass or adProd is null.
                try {
                    BLogger.e("UAD_LOG", "反射获取百度全屏视频catch e: " + e.getMessage());
                    Field a = ad.getClass().getDeclaredField("mNativeInterstitialAdProd");
                    a.setAccessible(true);
                    Object adProd = a.get(ad);
                    Field b = adProd.getClass().getDeclaredField("D");
                    b.setAccessible(true);
                    Object data = b.get(adProd);
                    if (data != null) {
                        try {
                            Field title = data.getClass().getDeclaredField("j");
                            title.setAccessible(true);
                            adInfo.title = (String) title.get(data);
                        } catch (Exception ignore) {
                        }
                        try {
                            Field pkg = data.getClass().getDeclaredField("w");
                            pkg.setAccessible(true);
                            adInfo.packageName = (String) pkg.get(data);
                            adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
                            Field p = data.getClass().getDeclaredField("p");
                            p.setAccessible(true);
                            adInfo.appName = (String) p.get(data);
                            Field C = data.getClass().getDeclaredField("C");
                            C.setAccessible(true);
                            adInfo.link = (String) C.get(data);
                        } catch (Exception ignore) {
                        }
                        try {
                            Field img = data.getClass().getDeclaredField("m");
                            img.setAccessible(true);
                            adInfo.img = (String) img.get(data);
                            Field icon = data.getClass().getDeclaredField("l");
                            icon.setAccessible(true);
                            adInfo.appIconUrl = (String) icon.get(data);
                        } catch (Exception ignore) {
                        }

                        try {
                            Field video = data.getClass().getDeclaredField("x");
                            video.setAccessible(true);
                            adInfo.video = (String) video.get(data);
                            Field videoDuration = data.getClass().getDeclaredField("J");
                            videoDuration.setAccessible(true);
                            adInfo.videoDuration = (Integer) videoDuration.get(data) * 1000;
                        } catch (Exception ignore) {
                        }
                    }
                } catch (Exception e1) {
                    BLogger.e("UAD_LOG", "反射获取百度全屏视频广告信息错误: " + e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Follows field h and then ah, expecting a JSONObject for fillFromBaiduJson; any other value
     * type makes the cast throw into the catch. When that JSON gave no package name and
     * getAdData() is non-null, getAppPackage supplies one and isApp is recomputed from it.
     */
    public static AdInfo2 create(long slotId, String unitId, ExpressResponse ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                Field h = ad.getClass().getDeclaredField("h");
                h.setAccessible(true);
                Object h3 = h.get(ad);
                Field ah = h3.getClass().getDeclaredField("ah");
                ah.setAccessible(true);
                JSONObject root = (JSONObject) ah.get(h3);
                fillFromBaiduJson(root, adInfo);
                if (ad.getAdData() != null && TextUtils.isEmpty(adInfo.packageName)) {
                    adInfo.packageName = ad.getAdData().getAppPackage();
                    adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads field a and then y as a JSONObject and passes it to fillFromBaiduJson. isApp is then
     * recomputed from getAppPackage outside the try. It therefore holds even when reflection
     * failed and overrides the value derived from apk_name, while packageName keeps whatever the
     * JSON gave.
     */
    public static AdInfo2 create(long slotId, String unitId, NativeResponse ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                Field a = ad.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object n = a.get(ad);
                Field bd = n.getClass().getDeclaredField("y");
                bd.setAccessible(true);
                JSONObject root = (JSONObject) bd.get(n);
                fillFromBaiduJson(root, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }
            adInfo.isApp = !TextUtils.isEmpty(ad.getAppPackage());
        }
        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads field B of mAdProd and passes it to fillFromBaiduObject. requestId comes from
     * getAdDataForKey("request_id") in a separate try, so it is read even when the reflection
     * failed. A null result makes toString throw there, leaving requestId null.
     */
    public static AdInfo2 create(long slotId, String unitId, RewardVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                Field a = ad.getClass().getDeclaredField("mAdProd");
                a.setAccessible(true);
                Object adProd = a.get(ad);
                Field b = adProd.getClass().getDeclaredField("B");
                b.setAccessible(true);
                Object data = b.get(adProd);
                fillFromBaiduObject(data, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            try {
                adInfo.requestId = ad.getAdDataForKey("request_id").toString();
            } catch (Exception ignore) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    //splash
    public static AdInfo2 create(long slotId, String unitId, SplashAd ad) {
        // Same shape as the RewardVideoAd overload, but it reads field Q of mAdProd and sets
        // adType 2; no request id is read here.
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ssp";
        adInfo.adType = 2;
        if (ad != null) {
            try {
                Field a = ad.getClass().getDeclaredField("mAdProd");
                a.setAccessible(true);
                Object adProd = a.get(ad);
                Field b = adProd.getClass().getDeclaredField("Q");
                b.setAccessible(true);
                Object data = b.get(adProd);
                fillFromBaiduObject(data, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度开屏视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度开屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Uses the same chain as the full-screen overload (a, a, bl), except that bl is looked up on
     * the inner object's superclass. BiddingRequester.fillInfo is tried from the catch and again
     * after logging, each time only while isInfoEmpty reports the record empty, so the second
     * attempt runs only if the first left it empty.
     */
    public static AdInfo2 create(long slotId, String unitId, CSJSplashAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adType = 2;
        if (ad != null) {
            adInfo.interactionType = ad.getInteractionType();
            adInfo.isApp = adInfo.interactionType == 4;
            Map<String, Object> extra = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extra.get("pro_type");
            } catch (Exception ignore) {
            }
            try {
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");
                Field a = ad.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object mediationFullScreenVideoAd = a.get(ad);
                Field a2 = mediationFullScreenVideoAd.getClass().getDeclaredField("a");
                a2.setAccessible(true);
                Object innerAd = a2.get(mediationFullScreenVideoAd);
                Field bl = innerAd.getClass().getSuperclass().getDeclaredField("bl");
                bl.setAccessible(true);
                Object mataObject = bl.get(innerAd);
                fillFromObject(mataObject, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条开屏广告信息错误: " + e.getMessage());
                e.printStackTrace();
                if (BiddingRequester.isInfoEmpty(adInfo)) {
                    BiddingRequester.fillInfo(ad, adInfo);
                }
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条开屏广告信息: " + adInfo.toString());
        if (BiddingRequester.isInfoEmpty(adInfo)) {
            BiddingRequester.fillInfo(ad, adInfo);
        }
        return adInfo;
    }

    /**
     * Needs a field b declared on the ad's class or one of its two nearest ancestors; the value of
     * b goes to fillFromObject. This path reads no request id or tag id and has no fillInfo
     * fallback. A failed read therefore leaves only interactionType, isApp and proType set.
     */
    public static AdInfo2 create(long slotId, String unitId, TTFeedAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adType = 0;
        if (ad != null) {
            adInfo.interactionType = ad.getInteractionType();
            adInfo.isApp = adInfo.interactionType == 4;
            Map<String, Object> extra = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extra.get("pro_type");
            } catch (Exception ignore) {
            }
            try {
                // 依次在本类、父类、祖父类中查找字段 b
                Field bField = null;
                try {
                    bField = ad.getClass().getDeclaredField("b");
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        bField = ad.getClass().getSuperclass().getDeclaredField("b");
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            bField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("b");
                        } catch (Exception eee) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                // bField is still null here when all three lookups failed; the call then throws
                // and the outer catch logs the failure.
                bField.setAccessible(true);
                Object bObj = bField.get(ad);
                fillFromObject(bObj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条自渲染信息流广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条自渲染信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Tries three chains to the metadata object, each starting from the ad's field a. First it
     * reads xu on that value. Next it reads that value's field a and then bl. Last it reads dx on
     * that value's superclass. Each later chain runs only if the previous one threw, and an
     * exception from the last chain reaches the outer catch. fillInfo runs after logging whenever
     * isInfoEmpty holds.
     */
    public static AdInfo2 create(long slotId, String unitId, TTRewardVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "tt";
        adInfo.adType = 3;
        if (ad != null) {
            adInfo.interactionType = ad.getInteractionType();
            adInfo.isApp = adInfo.interactionType == 4;
            Map<String, Object> extra = ad.getMediaExtraInfo();
            try {
                adInfo.proType = (int) extra.get("pro_type");
            } catch (Exception ignore) {
            }
            try {
                adInfo.requestId = (String) ad.getMediaExtraInfo().get("request_id");
                adInfo.tagId = (String) ad.getMediaExtraInfo().get("tag_id");
                Field mk;
                Object mataObject;
                try {
                    Field a = ad.getClass().getDeclaredField("a");
                    a.setAccessible(true);
                    Object aObj = a.get(ad);
                    mk = aObj.getClass().getDeclaredField("xu");
                    mk.setAccessible(true);
                    mataObject = mk.get(aObj);
                } catch (Exception e2) {
                    try {
                        Field a = ad.getClass().getDeclaredField("a");
                        a.setAccessible(true);
                        Object aObj = a.get(ad);
                        Field aa = aObj.getClass().getDeclaredField("a");
                        aa.setAccessible(true);
                        Object innerAd = aa.get(aObj);
                        mk = innerAd.getClass().getDeclaredField("bl");
                        mk.setAccessible(true);
                        mataObject = mk.get(innerAd);
                    } catch (Exception e3) {
                        Field a = ad.getClass().getDeclaredField("a");
                        a.setAccessible(true);
                        Object aObj = a.get(ad);
                        mk = aObj.getClass().getSuperclass().getDeclaredField("dx");
                        mk.setAccessible(true);
                        mataObject = mk.get(aObj);
                    }
                }
                fillFromObject(mataObject, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条激励视频广告信息: " + adInfo.toString());
        if (BiddingRequester.isInfoEmpty(adInfo)) {
            BiddingRequester.fillInfo(ad, adInfo);
        }
        return adInfo;
    }

    /**
     * Source "op". Fields mRewardVideoAdImpl and then b give a wrapper, and o is looked up on its
     * class or superclass. If reading o's value throws, the L/K lookup below runs on the original
     * wrapper. If a1 or V0 fails after that reassignment, the lookup runs on o's value instead.
     * The JSON from L (or K) on the wrapper's superclass goes to fillFromJson.
     */
    public static AdInfo2 create(long slotId, String unitId, com.heytap.msp.mobad.api.ad.RewardVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "op";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                Field mRewardVideoAdImpl = ad.getClass().getDeclaredField("mRewardVideoAdImpl");
                mRewardVideoAdImpl.setAccessible(true);
                Object RewardVideoAdImpl = mRewardVideoAdImpl.get(ad);
                Field RewardVideoWrapper = RewardVideoAdImpl.getClass().getDeclaredField("b");
                RewardVideoWrapper.setAccessible(true);
                Object wrapper = RewardVideoWrapper.get(RewardVideoAdImpl);

                Field AdExtraParams;
                try {
                    AdExtraParams = wrapper.getClass().getDeclaredField("o");
                    AdExtraParams.setAccessible(true);
                } catch (Exception e) {
                    AdExtraParams = wrapper.getClass().getSuperclass().getDeclaredField("o");
                    AdExtraParams.setAccessible(true);
                }
                // 有才要
                try {
                    // Reassigning wrapper here changes which object the L/K lookup below inspects.
                    wrapper = AdExtraParams.get(wrapper);

                    Field a1 = wrapper.getClass().getDeclaredField("a1");
                    a1.setAccessible(true);
                    // Stores the enum constant's name(). A null value throws, which also skips
                    // demoUrl, but the exception is swallowed below.
                    adInfo.gdtAdType = ((Enum) a1.get(wrapper)).name();

                    Field V0 = wrapper.getClass().getDeclaredField("V0");
                    V0.setAccessible(true);
                    adInfo.demoUrl = (String) V0.get(wrapper);

                } catch (Exception ee) {
                }

                Field N;
                JSONObject J;
                N = wrapper.getClass().getSuperclass().getDeclaredField("L");
                N.setAccessible(true);
                J = (JSONObject) N.get(wrapper);
                // K is consulted only when L holds null. A missing L field throws into the outer
                // catch instead of falling through to K.
                if (J == null) {
                    N = wrapper.getClass().getSuperclass().getDeclaredField("K");
                    N.setAccessible(true);
                    J = (JSONObject) N.get(wrapper);
                }
                fillFromJson(J, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取OPPO激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取OPPO激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads mAdTemplate and, when it is an AdTemplate, copies values from the first adInfoList
     * entry directly, without readField or parseKsInfo, so bxInfo stays null. An empty list makes
     * get(0) throw and a null list throws as well; either way the catch logs the failure with
     * interactionType already set. This path reads no request id.
     */
    public static AdInfo2 create(long slotId, String unitId, KsDrawAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adType = 0;
        if (ad != null) {
            try {
                adInfo.interactionType = ad.getInteractionType();
                Field templateField = ad.getClass().getDeclaredField("mAdTemplate");
                templateField.setAccessible(true);
                Object adTemplateObj = templateField.get(ad);
                if (adTemplateObj instanceof AdTemplate) {
                    AdInfo adInfo2 = ((AdTemplate) adTemplateObj).adInfoList.get(0);
                    if (adInfo2 != null && adInfo2.adBaseInfo != null) {
                        adInfo.title = adInfo2.adBaseInfo.adDescription;
                        adInfo.packageName = adInfo2.adBaseInfo.appPackageName;
                        adInfo.isApp = !TextUtils.isEmpty(adInfo2.adBaseInfo.appPackageName);
                        adInfo.appName = adInfo2.adBaseInfo.appName;
                        // Replaces the interactionType taken from getInteractionType above with
                        // the creative's adOperationType whenever adBaseInfo is present.
                        adInfo.interactionType = adInfo2.adBaseInfo.adOperationType;
                        adInfo.appCategory = adInfo2.adBaseInfo.appCategory;
                        adInfo.appVersion = adInfo2.adBaseInfo.appVersion;
                        adInfo.corporationName = adInfo2.adBaseInfo.corporationName;
                        adInfo.appIconUrl = adInfo2.adBaseInfo.appIconUrl;
                    }
                    if (adInfo2 != null && adInfo2.adConversionInfo != null) {
                        adInfo.link = adInfo2.adConversionInfo.appDownloadUrl;
                    }
                    if (adInfo2 != null && adInfo2.adMaterialInfo != null) {
                        if (adInfo2.adMaterialInfo.materialFeatureList != null && adInfo2.adMaterialInfo.materialFeatureList.size() > 0) {
                            adInfo.img = adInfo2.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                            adInfo.video = adInfo2.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                            // Only the first material feature is used; for example, a duration of
                            // 12 becomes 12000.0.
                            adInfo.videoDuration = adInfo2.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                        }
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手draw视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手draw模版广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads mAdInfo through readField and parses it only when its runtime class name is exactly
     * com.kwad.sdk.core.response.model.AdInfo. A subclass skips the parse, and a null read makes
     * getClass throw into the catch. requestId comes from the llsid entry of getMediaExtraInfo, in
     * a separate try.
     */
    public static AdInfo2 create(long slotId, String unitId, KsFeedAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adType = 0;
        if (ad != null) {
            try {
                adInfo.interactionType = ad.getInteractionType();
                Object adInfoObj = readField(ad, "mAdInfo");
                if (adInfoObj.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                    parseKsInfo(adInfoObj, adInfo);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手图文广告信息错误: ");
                e.printStackTrace();
            }
            try {
                // Any non-null value is converted with toString, so a numeric llsid of 123 becomes
                // "123". A null map is swallowed and leaves requestId null.
                Object sid = ad.getMediaExtraInfo().get("llsid");
                if (sid != null) {
                    adInfo.requestId = sid.toString();
                }
            } catch (Exception ignore) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手图文广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Works like the feed overload with adType 3, but first sets isApp from getInteractionType()
     * == 1. parseKsInfo then replaces isApp with the package-name test once it reads adBaseInfo.
     */
    public static AdInfo2 create(long slotId, String unitId, KsFullScreenVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                adInfo.interactionType = ad.getInteractionType();
                adInfo.isApp = ad.getInteractionType() == 1;
                Object adInfoObj = readField(ad, "mAdInfo");
                if (adInfoObj.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                    parseKsInfo(adInfoObj, adInfo);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手全屏视频广告信息错误: ");
                e.printStackTrace();
            }
            try {
                Object sid = ad.getMediaExtraInfo().get("llsid");
                if (sid != null) {
                    adInfo.requestId = sid.toString();
                }
            } catch (Exception ignore) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Performs the same template walk as the draw overload with adType 0 and reads no request id;
     * only the log text differs.
     */
    public static AdInfo2 create(long slotId, String unitId, KsInterstitialAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adType = 0;
        if (ad != null) {
            try {
                adInfo.interactionType = ad.getInteractionType();
                Field templateField = ad.getClass().getDeclaredField("mAdTemplate");
                templateField.setAccessible(true);
                Object adTemplateObj = templateField.get(ad);
                if (adTemplateObj instanceof AdTemplate) {
                    AdInfo adInfo2 = ((AdTemplate) adTemplateObj).adInfoList.get(0);
                    if (adInfo2 != null && adInfo2.adBaseInfo != null) {
                        adInfo.title = adInfo2.adBaseInfo.adDescription;
                        adInfo.packageName = adInfo2.adBaseInfo.appPackageName;
                        adInfo.isApp = !TextUtils.isEmpty(adInfo2.adBaseInfo.appPackageName);
                        adInfo.appName = adInfo2.adBaseInfo.appName;
                        adInfo.interactionType = adInfo2.adBaseInfo.adOperationType;
                        adInfo.appCategory = adInfo2.adBaseInfo.appCategory;
                        adInfo.appVersion = adInfo2.adBaseInfo.appVersion;
                        adInfo.corporationName = adInfo2.adBaseInfo.corporationName;
                        adInfo.appIconUrl = adInfo2.adBaseInfo.appIconUrl;
                    }
                    if (adInfo2 != null && adInfo2.adConversionInfo != null) {
                        adInfo.link = adInfo2.adConversionInfo.appDownloadUrl;
                    }
                    if (adInfo2 != null && adInfo2.adMaterialInfo != null) {
                        if (adInfo2.adMaterialInfo.materialFeatureList != null && adInfo2.adMaterialInfo.materialFeatureList.size() > 0) {
                            adInfo.img = adInfo2.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                            adInfo.video = adInfo2.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                            adInfo.videoDuration = adInfo2.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                        }
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手插屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手插屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Matches the full-screen overload except for the log text, and its error log includes the
     * exception message.
     */
    public static AdInfo2 create(long slotId, String unitId, KsRewardVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                adInfo.interactionType = ad.getInteractionType();
                adInfo.isApp = ad.getInteractionType() == 1;
                Object adInfoObj = readField(ad, "mAdInfo");
                if (adInfoObj.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                    parseKsInfo(adInfoObj, adInfo);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            try {
                Object sid = ad.getMediaExtraInfo().get("llsid");
                if (sid != null) {
                    adInfo.requestId = sid.toString();
                }
            } catch (Exception ignore) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Performs the draw overload's template walk with adType 2, and also reads the llsid request
     * id that the draw and interstitial overloads skip.
     */
    public static AdInfo2 create(long slotId, String unitId, KsSplashScreenAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "ks";
        adInfo.adType = 2;
        if (ad != null) {
            try {
                adInfo.interactionType = ad.getInteractionType();
                Field templateField = ad.getClass().getDeclaredField("mAdTemplate");
                templateField.setAccessible(true);
                Object adTemplateObj = templateField.get(ad);
                if (adTemplateObj instanceof AdTemplate) {
                    AdInfo adInfo2 = ((AdTemplate) adTemplateObj).adInfoList.get(0);
                    if (adInfo2 != null && adInfo2.adBaseInfo != null) {
                        adInfo.title = adInfo2.adBaseInfo.adDescription;
                        adInfo.packageName = adInfo2.adBaseInfo.appPackageName;
                        adInfo.appName = adInfo2.adBaseInfo.appName;
                        adInfo.isApp = !TextUtils.isEmpty(adInfo2.adBaseInfo.appPackageName);
                        adInfo.interactionType = adInfo2.adBaseInfo.adOperationType;
                        adInfo.appCategory = adInfo2.adBaseInfo.appCategory;
                        adInfo.appVersion = adInfo2.adBaseInfo.appVersion;
                        adInfo.corporationName = adInfo2.adBaseInfo.corporationName;
                        adInfo.appIconUrl = adInfo2.adBaseInfo.appIconUrl;
                    }
                    if (adInfo2 != null && adInfo2.adConversionInfo != null) {
                        adInfo.link = adInfo2.adConversionInfo.appDownloadUrl;
                    }
                    if (adInfo2 != null && adInfo2.adMaterialInfo != null) {
                        if (adInfo2.adMaterialInfo.materialFeatureList != null && adInfo2.adMaterialInfo.materialFeatureList.size() > 0) {
                            adInfo.img = adInfo2.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                            adInfo.video = adInfo2.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                            adInfo.videoDuration = adInfo2.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                        }
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手开屏广告信息错误: ");
                e.printStackTrace();
            }
            try {
                Object sid = ad.getMediaExtraInfo().get("llsid");
                if (sid != null) {
                    adInfo.requestId = sid.toString();
                }
            } catch (Exception ignore) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手开屏广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads the session id and the download apk info through the public API first. It then walks
     * mNativeAssets, mAssets, a and bX to an object whose mMap field is passed to fillFromMap.
     * fillFromMap can overwrite appName, appVersion, appIconUrl and corporationName set from
     * getDownloadApkInfo. The debug log is written only when ad is non-null.
     */
    public static AdInfo2 create(long slotId, String unitId, NativeAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "noah";
        adInfo.adType = 2;
        if (ad != null) {
            try {
                adInfo.requestId = ad.getSessionId();
                if (ad.getDownloadApkInfo() != null) {
                    adInfo.appName = ad.getDownloadApkInfo().appName;
                    adInfo.appVersion = ad.getDownloadApkInfo().versionName;
                    adInfo.appIconUrl = ad.getDownloadApkInfo().iconUrl;
                    adInfo.corporationName = ad.getDownloadApkInfo().authorName;
                }
                Field nativeAssetsField = ad.getClass().getDeclaredField("mNativeAssets");
                nativeAssetsField.setAccessible(true);
                Object nativeAssetsObj = nativeAssetsField.get(ad);
                Field mAssetsField = nativeAssetsObj.getClass().getDeclaredField("mAssets");
                mAssetsField.setAccessible(true);
                Object mAssetsObj = mAssetsField.get(nativeAssetsObj);
                Field aField = mAssetsObj.getClass().getDeclaredField("a");
                aField.setAccessible(true);
                Object aObj = aField.get(mAssetsObj);
                Field jsonObjectField = aObj.getClass().getDeclaredField("bX");
                jsonObjectField.setAccessible(true);
                Object jsonObject = jsonObjectField.get(aObj);
                Field mMapField = jsonObject.getClass().getDeclaredField("mMap");
                mMapField.setAccessible(true);
                // The unchecked cast only checks that the value is a HashMap; fillFromMap looks
                // entries up by Integer keys such as 1021 and 102.
                HashMap<Integer, Object> mapData = (HashMap<Integer, Object>) mMapField.get(jsonObject);
                fillFromMap(mapData, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "noah反射获取信息流广告信息错误：" + e.getMessage());
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "反射获取noah模版广告信息: " + adInfo.toString());
        }
        return adInfo;
    }

    /**
     * Performs the same fill as the NativeAd overload through a different chain: mRewardRemote,
     * then mSdkAssets declared two superclasses up, then aeG, adH and the mMap of adH's value.
     */
    public static AdInfo2 create(long slotId, String unitId, RewardedVideoAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "noah";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                adInfo.requestId = ad.getSessionId();
                if (ad.getDownloadApkInfo() != null) {
                    adInfo.appName = ad.getDownloadApkInfo().appName;
                    adInfo.appVersion = ad.getDownloadApkInfo().versionName;
                    adInfo.appIconUrl = ad.getDownloadApkInfo().iconUrl;
                    adInfo.corporationName = ad.getDownloadApkInfo().authorName;
                }
                Field wrapField = ad.getClass().getDeclaredField("mRewardRemote");
                wrapField.setAccessible(true);
                Object wrapObj = wrapField.get(ad);
                Field nativeAssetsField = wrapObj.getClass().getSuperclass().getSuperclass().getDeclaredField("mSdkAssets");
                nativeAssetsField.setAccessible(true);
                Object nativeAssetsObj = nativeAssetsField.get(wrapObj);
                Field mAssetsField = nativeAssetsObj.getClass().getDeclaredField("aeG");
                mAssetsField.setAccessible(true);
                Object mAssetsObj = mAssetsField.get(nativeAssetsObj);
                Field aField = mAssetsObj.getClass().getDeclaredField("adH");
                aField.setAccessible(true);
                Object aObj = aField.get(mAssetsObj);
                Field jsonObjectField = aObj.getClass().getDeclaredField("mMap");
                jsonObjectField.setAccessible(true);
                HashMap<Integer, Object> mapData = (HashMap<Integer, Object>) jsonObjectField.get(aObj);
                fillFromMap(mapData, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取noah激励视频广告信息错误：" + e.getMessage());
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "反射获取noah激励广告信息: " + adInfo.toString());
        }
        return adInfo;
    }

    /**
     * Follows the chain mSplashAssets, mAssets, a, bX and mMap, then fills exactly as the NativeAd
     * overload does.
     */
    public static AdInfo2 create(long slotId, String unitId, com.noah.api.SplashAd ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "noah";
        adInfo.adType = 2;
        if (ad != null) {
            try {
                adInfo.requestId = ad.getSessionId();
                if (ad.getDownloadApkInfo() != null) {
                    adInfo.appName = ad.getDownloadApkInfo().appName;
                    adInfo.appVersion = ad.getDownloadApkInfo().versionName;
                    adInfo.appIconUrl = ad.getDownloadApkInfo().iconUrl;
                    adInfo.corporationName = ad.getDownloadApkInfo().authorName;
                }
                Field wrapField = ad.getClass().getDeclaredField("mSplashAssets");
                wrapField.setAccessible(true);
                Object wrapObj = wrapField.get(ad);
                Field nativeAssetsField = wrapObj.getClass().getDeclaredField("mAssets");
                nativeAssetsField.setAccessible(true);
                Object nativeAssetsObj = nativeAssetsField.get(wrapObj);
                Field mAssetsField = nativeAssetsObj.getClass().getDeclaredField("a");
                mAssetsField.setAccessible(true);
                Object mAssetsObj = mAssetsField.get(nativeAssetsObj);
                Field aField = mAssetsObj.getClass().getDeclaredField("bX");
                aField.setAccessible(true);
                Object aObj = aField.get(mAssetsObj);
                Field jsonObjectField = aObj.getClass().getDeclaredField("mMap");
                jsonObjectField.setAccessible(true);
                HashMap<Integer, Object> mapData = (HashMap<Integer, Object>) jsonObjectField.get(aObj);
                fillFromMap(mapData, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取noah开屏广告信息错误：" + e.getMessage());
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "反射获取noah开屏广告信息: " + adInfo.toString());
        }
        return adInfo;
    }

    /**
     * Walks nine private field reads, ending in M on a superclass, to a JSONObject for
     * fillFromJson. ecpm and ecpmLevel come from the banner's public getters after the try, so
     * they are set even when the walk fails. No request id is read here.
     */
    public static AdInfo2 create(long slotId, String unitId, UnifiedBannerView banner) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = 0;
        if (banner != null) {
            try {
                Field a = banner.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object aObj = a.get(banner);
                Field innerA = aObj.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                innerA.setAccessible(true);
                Object innerAObj = innerA.get(aObj);
                Field c = innerAObj.getClass().getDeclaredField("c");
                c.setAccessible(true);
                Object cObj = c.get(innerAObj);
                Field d = cObj.getClass().getDeclaredField("d");
                d.setAccessible(true);
                Object dObj = d.get(cObj);
                Field e = dObj.getClass().getDeclaredField("e");
                e.setAccessible(true);
                Object eObj = e.get(dObj);
                Field b = eObj.getClass().getDeclaredField("b");
                b.setAccessible(true);
                Object bObj = b.get(eObj);
                Field a2 = bObj.getClass().getDeclaredField("a");
                a2.setAccessible(true);
                Object a2Obj = a2.get(bObj);
                Field j = a2Obj.getClass().getDeclaredField("j");
                j.setAccessible(true);
                Object jObj = j.get(a2Obj);
                // Reuses j for the last lookup, on the superclass of the value just read.
                j = jObj.getClass().getSuperclass().getDeclaredField("M");
                j.setAccessible(true);
                JSONObject root = (JSONObject) j.get(jObj);
                fillFromJson(root, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通banner广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }

            adInfo.ecpm = banner.getECPM();
            adInfo.ecpmLevel = banner.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通banner广告信息: " + adInfo.toString());
        return adInfo;
    }

    public static AdInfo2 create(long slotId, String unitId, UnifiedInterstitialAD ad, boolean isVideo) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                if (ad.getExtraInfo() != null) {
                    adInfo.requestId = (String) ad.getExtraInfo().get("request_id");
                }
                Field a = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a.setAccessible(true);
                Object aObj = a.get(ad);
                JSONObject J = null;
                Field c = aObj.getClass().getDeclaredField("c");
                c.setAccessible(true);
                if (isVideo) {
                    c = aObj.getClass().getDeclaredField("c");
                    c.setAccessible(true);
                    Object cObj = c.get(aObj);
                    Field d = cObj.getClass().getDeclaredField("d");
                    d.setAccessible(true);
                    Object dObj = d.get(cObj);
                    Field k = dObj.getClass().getSuperclass().getDeclaredField("k");
                    k.setAccessible(true);
                    Object kObj = k.get(dObj);
                    Field d4 = kObj.getClass().getDeclaredField("d");
                    d4.setAccessible(true);
                    Object adData = d4.get(kObj);
                    try {
                        Field a1 = adData.getClass().getDeclaredField("a1");
                        a1.setAccessible(true);
                        adInfo.gdtAdType = ((Enum) a1.get(adData)).name();

                        Field V0 = adData.getClass().getDeclaredField("V0");
                        V0.setAccessible(true);
                        adInfo.demoUrl = (String) V0.get(adData);
                    } catch (Exception e) {
                    }

                    Field N;
                    try {
                        // A missing L falls back to I, looked up on adData's own class rather than
                        // its superclass.
                        N = adData.getClass().getSuperclass().getDeclaredField("L");
                        N.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        N = adData.getClass().getDeclaredField("I");
                        N.setAccessible(true);
                    }
                    J = (JSONObject) N.get(adData);

                } else {
                    c = aObj.getClass().getDeclaredField("c");
                    c.setAccessible(true);
                    Object cObj = c.get(aObj);
                    Field d = cObj.getClass().getDeclaredField("d");
                    d.setAccessible(true);
                    Object dObj = d.get(cObj);
                    Field d3 = dObj.getClass().getDeclaredField("y");
                    d3.setAccessible(true);
                    Object yObj = d3.get(dObj);
                    Field N = yObj.getClass().getSuperclass().getDeclaredField("L");
                    N.setAccessible(true);
                    J = (JSONObject) N.get(yObj);
                }
                // J can be null when the field exists but holds no object; fillFromJson then
                // returns without changing anything.
                fillFromJson(J, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误: ");
                if (BiddingRequester.isInfoEmpty(adInfo)) {
                    BiddingRequester.fillInfo(ad, adInfo, isVideo);
                }
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通全屏视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * adType is 3 when isVideo and 0 otherwise. The chain reads e, then c, then d on c's
     * superclass, then L on d's superclass. After the try, interactionType, ecpm and ecpmLevel
     * come from getBoundData, replacing the real_adtype value that fillFromJson set.
     */
    public static AdInfo2 create(long slotId, String unitId, NativeExpressADView mView, boolean isVideo) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = isVideo ? 3 : 0;
        try {
            // Sits in its own try before the null check, so a null mView or extra-info map is
            // printed here and leaves requestId null. The reflection below is then skipped for a
            // null mView.
            adInfo.requestId = (String) mView.getExtraInfo().get("request_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mView != null) {
            try {
                Field a = mView.getClass().getDeclaredField("e");
                a.setAccessible(true);
                Object eObj = a.get(mView);
                Field c = eObj.getClass().getDeclaredField("c");
                c.setAccessible(true);
                Object cObj = c.get(eObj);
                Field c2 = cObj.getClass().getSuperclass().getDeclaredField("d");
                c2.setAccessible(true);
                Object dObj = c2.get(cObj);
                Field N = dObj.getClass().getSuperclass().getDeclaredField("L");
                N.setAccessible(true);
                JSONObject J = (JSONObject) N.get(dObj);
                fillFromJson(J, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通模板信息流广告信息错误: " + e.getMessage());
                if (BiddingRequester.isInfoEmpty(adInfo)) {
                    BiddingRequester.fillInfo(mView, adInfo);
                }
                e.printStackTrace();
            }

            adInfo.interactionType = mView.getBoundData().getAdPatternType();
            adInfo.ecpm = mView.getBoundData().getECPM();
            adInfo.ecpmLevel = mView.getBoundData().getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通模板信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads a two superclasses up, then c, then R as a JSONObject. As on the express path,
     * getAdPatternType replaces the interactionType from fillFromJson, and ecpm and ecpmLevel come
     * from the public getters whether or not the reflection succeeded.
     */
    public static AdInfo2 create(long slotId, String unitId, NativeUnifiedADData mView) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = 0;
        if (mView != null) {
            try {
                Field a2 = mView.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a2.setAccessible(true);
                Object aObj = a2.get(mView);
                Field b = aObj.getClass().getDeclaredField("c");
                b.setAccessible(true);
                Object cObj = b.get(aObj);
                Field s = cObj.getClass().getDeclaredField("R");
                s.setAccessible(true);
                JSONObject root = (JSONObject) s.get(cObj);
                fillFromJson(root, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通信息流广告信息错误: ");
                e.printStackTrace();
            }

            adInfo.interactionType = mView.getAdPatternType();
            adInfo.ecpm = mView.getECPM();
            adInfo.ecpmLevel = mView.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Field n is looked up on the wrapper's class or its superclass. Its value, when it can be
     * read, becomes the object searched for the JSON: N on its superclass, or L when N is null.
     * fillInfo runs after the try whenever isInfoEmpty holds, and then ecpm and ecpmLevel are
     * copied from the ad.
     */
    public static AdInfo2 create(long slotId, String unitId, RewardVideoAD ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = 3;
        if (ad != null) {
            try {
                if (ad.getExtraInfo() != null) {
                    adInfo.requestId = (String) ad.getExtraInfo().get("request_id");
                }
                Field a = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a.setAccessible(true);
                Object aObj = a.get(ad);
                Field b = aObj.getClass().getDeclaredField("a");
                b.setAccessible(true);
                Object adLoadInfoWarpper = b.get(aObj);
                Field gdtType;
                try {
                    gdtType = adLoadInfoWarpper.getClass().getDeclaredField("n");
                    gdtType.setAccessible(true);
                } catch (Exception e) {
                    gdtType = adLoadInfoWarpper.getClass().getSuperclass().getDeclaredField("n");
                    gdtType.setAccessible(true);
                }

                // The wrapper itself is the fallback target if reading n's value throws.
                Object adLoadInfoParams = adLoadInfoWarpper;
                try {
                    adLoadInfoParams = gdtType.get(adLoadInfoWarpper);
                    Field a1 = adLoadInfoParams.getClass().getDeclaredField("f1");
                    a1.setAccessible(true);
                    // The enum comes from field f1 here, not from a1 as on the interstitial and
                    // "op" paths.
                    adInfo.gdtAdType = ((Enum) a1.get(adLoadInfoParams)).name();

                    Field V0 = adLoadInfoParams.getClass().getDeclaredField("V0");
                    V0.setAccessible(true);
                    adInfo.demoUrl = (String) V0.get(adLoadInfoParams);

                } catch (Exception ee) {
                }
                Field N;
                JSONObject J;
                N = adLoadInfoParams.getClass().getSuperclass().getDeclaredField("N");
                N.setAccessible(true);
                J = (JSONObject) N.get(adLoadInfoParams);

                if (J == null) {
                    N = adLoadInfoParams.getClass().getSuperclass().getDeclaredField("L");
                    N.setAccessible(true);
                    J = (JSONObject) N.get(adLoadInfoParams);
                }
                fillFromJson(J, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            if (BiddingRequester.isInfoEmpty(adInfo)) {
                BiddingRequester.fillInfo(ad, adInfo);
            }
            adInfo.ecpm = ad.getECPM();
            adInfo.ecpmLevel = ad.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通激励视频广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads a two superclasses up, then a, a and u, then N on the superclass of u's value to get a
     * JSONObject for fillFromJson. fillInfo is tried only from the catch, and no request id is
     * read.
     */
    public static AdInfo2 create(long slotId, String unitId, SplashAD ad) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = 2;
        if (ad != null) {
            try {
                Field a2 = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                a2.setAccessible(true);
                Object splashImpl = a2.get(ad);
                Field b = splashImpl.getClass().getDeclaredField("a");
                b.setAccessible(true);
                Object splashCore = b.get(splashImpl);
                Field d = splashCore.getClass().getDeclaredField("a");
                d.setAccessible(true);
                Object splashManager = d.get(splashCore);
                Field u = splashManager.getClass().getDeclaredField("u");
                u.setAccessible(true);
                Object splash = u.get(splashManager);
                Field gdtType = splash.getClass().getSuperclass().getDeclaredField("N");
                gdtType.setAccessible(true);
                JSONObject gdtobj = (JSONObject) gdtType.get(splash);
                fillFromJson(gdtobj, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通开屏广告信息错误: " + e.getMessage());
                if (BiddingRequester.isInfoEmpty(adInfo)) {
                    BiddingRequester.fillInfo(ad, adInfo);
                }
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通开屏广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Refills an existing record rather than creating one. It forces source "gdt" and adType 0 and
     * keeps all other fields, including uuid, slotId and unitId. The chain differs from the
     * matching create overload: e, c, K on c's superclass, a, then M on a's superclass. The outer
     * try also catches failures from getBoundData, and a null adInfo throws at the first
     * assignment, is caught, and null is returned.
     */
    public static AdInfo2 update(AdInfo2 adInfo, NativeExpressADView mView) {
        try {
            adInfo.source = "gdt";
            adInfo.adType = 0;
            if (mView != null) {
                try {
                    Field eField = mView.getClass().getDeclaredField("e");
                    eField.setAccessible(true);
                    Object eObj = eField.get(mView);
                    Field c = eObj.getClass().getDeclaredField("c");
                    c.setAccessible(true);
                    Object cObj = c.get(eObj);
                    Field k = cObj.getClass().getSuperclass().getDeclaredField("K");
                    k.setAccessible(true);
                    Object kObj = k.get(cObj);
                    Field a = kObj.getClass().getDeclaredField("a");
                    a.setAccessible(true);
                    Object aObj = a.get(kObj);
                    Field M = aObj.getClass().getSuperclass().getDeclaredField("M");
                    M.setAccessible(true);
                    JSONObject J = (JSONObject) M.get(aObj);
                    fillFromJson(J, adInfo);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "反射获取广点通的模板信息流广告信息错误: " + e.getMessage());
                    if (BiddingRequester.isInfoEmpty(adInfo)) {
                        BiddingRequester.fillInfo(mView, adInfo);
                    }
                    e.printStackTrace();
                }

                adInfo.interactionType = mView.getBoundData().getAdPatternType();
                adInfo.ecpm = mView.getBoundData().getECPM();
                adInfo.ecpmLevel = mView.getBoundData().getECPMLevel();
            }
            BLogger.d("UAD_LOG", "反射获取广点通的模板信息流广告信息: " + adInfo.toString());
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "反射获取广点通的模板信息流广告信息异常: " + e.getMessage());
        }
        return adInfo;
    }

    /**
     * Looks for a field with this name on obj's class, then on its direct superclass, and makes it
     * accessible before reading. It returns null for a null obj, for a field found on neither
     * level, or for a failed get, and it logs misses rather than throwing. A stored null and a
     * missing field both come back as null, so callers cannot tell them apart.
     */
    private static Object readField(Object obj, String fieldKey) {
        if (obj == null) {
            return null;
        }
        Field nativeAssetsField = null;
        Object result = null;
        try {
            nativeAssetsField = obj.getClass().getDeclaredField(fieldKey);
            nativeAssetsField.setAccessible(true);
        } catch (Exception e) {
            try {
                BLogger.d("UAD_LOG", "反射获取快手错误noField：" + e.getMessage());
                nativeAssetsField = obj.getClass().getSuperclass().getDeclaredField(fieldKey);
                nativeAssetsField.setAccessible(true);

            } catch (Exception ee) {
                BLogger.d("UAD_LOG", "反射获取快手错误noSupField：" + ee.getMessage());
                ee.printStackTrace();
            }
            // Printed after the superclass attempt, whether or not that attempt found the field.
            e.printStackTrace();
        }
        try {
            if (nativeAssetsField != null) {
                result = nativeAssetsField.get(obj);
            }
        } catch (Exception e) {
            BLogger.d("UAD_LOG", "反射获取快手错误：" + e.getMessage());
        }
        return result;
    }

    /**
     * Reads the metadata object in independent groups, each in its own try, so one missing field
     * skips only its group. The video section at the end is not wrapped. A missing pl, ty, ot or g
     * field, a null pl value or a non-Double g throws to the caller. Every "tt" create that calls
     * this method does so inside a try.
     */
    private static void fillFromObject(Object meta, AdInfo2 adInfo) throws NoSuchFieldException, IllegalAccessException {
        if (meta == null) {
            return;
        }
        try {
            Field title = meta.getClass().getDeclaredField("j");
            title.setAccessible(true);
            adInfo.title = (String) title.get(meta);
            // j and cv share one try, so a missing j also leaves buttonText unread.
            Field buttonText = meta.getClass().getDeclaredField("cv");
            buttonText.setAccessible(true);
            adInfo.buttonText = (String) buttonText.get(meta);
        } catch (Exception ignore) {
        }
        try {
            //packagename..
            Field m = meta.getClass().getDeclaredField("m");
            m.setAccessible(true);
            Object mObj = m.get(meta);
            if (mObj != null) {
                Field packageName = mObj.getClass().getDeclaredField("i");
                packageName.setAccessible(true);
                adInfo.packageName = (String) packageName.get(mObj);
                Field appName = mObj.getClass().getDeclaredField("bl");
                appName.setAccessible(true);
                adInfo.appName = (String) appName.get(mObj);
                Field link = mObj.getClass().getDeclaredField("ty");
                link.setAccessible(true);
                adInfo.link = (String) link.get(mObj);
                // isApp is recomputed only when the m object is non-null; otherwise the caller's
                // interactionType-based value stays.
                adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
            }
        } catch (Exception ignore) {
        }
        try {
            // Acts as a fallback. A null m object or a missing link field leaves link at "", so
            // the value of al is used.
            if (TextUtils.isEmpty(adInfo.link)) {
                Field al = meta.getClass().getDeclaredField("al");
                al.setAccessible(true);
                adInfo.link = (String) al.get(meta);
            }
        } catch (Exception ignore) {
        }
        try {
            Field xt = meta.getClass().getDeclaredField("xt");
            xt.setAccessible(true);
            Object xtObj = xt.get(meta);
            if (xtObj != null) {
                Field version = xtObj.getClass().getDeclaredField("ty");
                version.setAccessible(true);
                adInfo.appVersion = (String) version.get(xtObj);
                Field corporationName = xtObj.getClass().getDeclaredField("i");
                corporationName.setAccessible(true);
                adInfo.corporationName = (String) corporationName.get(xtObj);
            }
        } catch (Exception ignore) {
        }
        try {
            Field um = meta.getClass().getDeclaredField("um");
            um.setAccessible(true);
            // Joins the ty strings of every list item, so items with a and b give "a;b". A null ty
            // appends the text null, and a list item lacking ty stops the join, leaving img
            // unchanged.
            ArrayList<Object> umList = (ArrayList<Object>) um.get(meta);
            if (umList != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < umList.size(); i++) {
                    Object item = umList.get(i);
                    Field ty = item.getClass().getDeclaredField("ty");
                    ty.setAccessible(true);
                    sb.append((String) ty.get(item));
                    // The separator follows every item except the last, so a single item gives no
                    // ";".
                    if (umList.size() != 1 && i != umList.size() - 1) {
                        sb.append(";");
                    }
                }
                adInfo.img = sb.toString();
            }
        } catch (Exception ignore) {
        }
        try {
            Field et = meta.getClass().getDeclaredField("et");
            et.setAccessible(true);
            Object etObj = et.get(meta);
            if (etObj != null) {
                Field iconField = etObj.getClass().getDeclaredField("ty");
                iconField.setAccessible(true);
                adInfo.appIconUrl = (String) iconField.get(etObj);
            }
        } catch (Exception ignore) {
        }
        //video property..
        Field pl = meta.getClass().getDeclaredField("pl");
        pl.setAccessible(true);
        Object plObj = pl.get(meta);
        Field ty = plObj.getClass().getDeclaredField("ty");
        ty.setAccessible(true);
        Object tyObj = ty.get(plObj);
        // A null ty value skips the video section with no error; video, demoUrl and videoDuration
        // keep their earlier values.
        if (tyObj != null) {
            try {
                Field video = tyObj.getClass().getDeclaredField("ed");
                video.setAccessible(true);
                adInfo.video = (String) video.get(tyObj);
            } catch (Exception ignore) {
            }
            // ot and g sit outside any inner try, so a missing one propagates to the caller after
            // video has already been set.
            Field demoUrl = tyObj.getClass().getDeclaredField("ot");
            demoUrl.setAccessible(true);
            adInfo.demoUrl = (String) demoUrl.get(tyObj);
            Field videoDuration = tyObj.getClass().getDeclaredField("g");
            videoDuration.setAccessible(true);
            // Unboxes a Double before scaling, so 15.5 becomes 15500.0; a null value throws.
            adInfo.videoDuration = (Double) videoDuration.get(tyObj) * 1000;
        }

    }

    /**
     * Expects the entry under key 1021 to be JSON text holding an ad_content object, and the entry
     * under key 102 to be a String. All reads share one try, so the first failure stops the rest.
     * A missing 1021 entry makes the JSONObject constructor throw before buttonText is set.
     */
    private static void fillFromMap(HashMap<Integer, Object> mapData, AdInfo2 adInfo) {
        if (mapData == null) {
            return;
        }
        String extra = "";
        try {
            extra = (String) mapData.get(1021);
            JSONObject jsonContent = new JSONObject(extra);
            JSONObject property = jsonContent.optJSONObject("ad_content");
            adInfo.buttonText = (String) mapData.get(102);
            if (property != null) {
                adInfo.title = property.optString("title");
                adInfo.appIconUrl = property.optString("app_logo");
                adInfo.corporationName = property.optString("developer");
                adInfo.appName = property.optString("app_name");
                adInfo.packageName = property.optString("package_name");
                if (!TextUtils.isEmpty(adInfo.packageName)) {
                    adInfo.isApp = true;
                }
                adInfo.img = property.optString("img_1");
                adInfo.appIconUrl = property.optString("logo_url");
                adInfo.appVersion = property.optString("version_name");
                String videoStr = property.optString("1_video_aliyun");
                // optString yields "" for an absent 1_video_aliyun, and parsing "" throws, which
                // leaves video, videoDuration and link unset.
                JSONObject videoJson = new JSONObject(videoStr);
                adInfo.video = videoJson.optString("LD");
                // An absent 1_video_duration also gives "" and makes parseDouble throw, so link
                // stays unset; a value of "12" gives 12000.0.
                adInfo.videoDuration = Double.parseDouble(property.optString("1_video_duration")) * 1000;
                adInfo.link = property.optString("site_url");
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Fills from a JSON ad description used by the "gdt" and "op" paths. desc and button_txt give
     * title and buttonText, the ext object gives the package, app name and link, and real_adtype
     * becomes interactionType and also selects how img is built. img, video and videoDuration are
     * always replaced, with "" or 0 for absent keys.
     */
    private static void fillFromJson(JSONObject ad, AdInfo2 adInfo) {
        if (ad == null) {
            return;
        }
        JSONObject ext = ad.optJSONObject("ext");
        try {
            adInfo.title = ad.optString("desc", "");
            adInfo.buttonText = ad.optString("button_txt", "");
        } catch (Exception ignore) {
        }
        // Without an ext object, packageName, appName and link keep their earlier values, but
        // isApp is forced false.
        if (ext != null) {
            adInfo.packageName = ext.optString("pkg_name", "");
            adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
            adInfo.appName = ext.optString("appname", "");
            adInfo.link = ext.optString("pkgurl", "");
        } else {
            adInfo.isApp = false;
        }
        try {
            // The one-argument optString also yields "" for an absent key, so corporationName
            // becomes "" rather than null.
            adInfo.corporationName = ad.optString("corporation_name");
        } catch (Exception ignore) {
        }
        adInfo.interactionType = ad.optInt("real_adtype", 0);
        StringBuilder sb = new StringBuilder();
        // For real_adtype 3, the entries of img_list are joined with ";", so ["u1","u2"] gives
        // "u1;u2".
        if (adInfo.interactionType == 3) {
            JSONArray images = ad.optJSONArray("img_list");
            if (images != null && images.length() > 0) {
                for (int i = 0; i < images.length(); i++) {
                    sb.append(images.optString(i));
                    if (images.length() != 1 && i != images.length() - 1) {
                        sb.append(";");
                    }
                }
            }
        } else if (adInfo.interactionType == 11) {
            JSONArray materials = ad.optJSONArray("materials");
            StringBuilder sb2 = new StringBuilder();
            if (materials != null && materials.length() > 0) {
                for (int i = 0; i < materials.length(); i++) {
                    JSONObject material = materials.optJSONObject(i);
                    if (material != null) {
                        sb2.append(material.optString("txt"));
                        sb.append(material.optString("img"));
                    }
                }
            }
            if (TextUtils.isEmpty(adInfo.title)) {
                adInfo.title = sb2.toString();
            }
        } else {
            sb.append(ad.optString("img", ""));
        }
        adInfo.img = sb.toString();
        adInfo.video = ad.optString("video", "");
        // optDouble defaults to 0, and a value of 6.5 becomes 6500.0.
        adInfo.videoDuration = ad.optDouble("video_duration", 0) * 1000;
        adInfo.appCategory = ad.optString("appcategoryname");
    }

    /**
     * Offers a second extraction for NativeUnifiedADData through the chain a, e, then L on e's
     * superclass. As in the create overload, interactionType, ecpm and ecpmLevel come from the
     * model's public getters after the reflection.
     */
    public static AdInfo2 createDraw(long slotId, String unitId, NativeUnifiedADData model) {
        AdInfo2 adInfo = new AdInfo2(slotId, unitId);
        adInfo.source = "gdt";
        adInfo.adType = 0;
        if (model != null) {
            try {
                Field a = model.getClass().getDeclaredField("a");
                a.setAccessible(true);
                Object priData = a.get(model);
                Field e = priData.getClass().getDeclaredField("e");
                e.setAccessible(true);
                Object eObj = e.get(priData);
                Field s = eObj.getClass().getSuperclass().getDeclaredField("L");
                s.setAccessible(true);
                JSONObject root = (JSONObject) s.get(eObj);
                fillFromJson(root, adInfo);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通draw信息流广告信息错误: ");
                e.printStackTrace();
            }

            adInfo.interactionType = model.getAdPatternType();
            adInfo.ecpm = model.getECPM();
            adInfo.ecpmLevel = model.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通draw信息流广告信息: " + adInfo.toString());
        return adInfo;
    }

    /**
     * Reads the object in four independent groups, and within a group the first failure stops the
     * rest. Some field names differ from the ExpressInterstitialAd path: title comes from k
     * instead of j, appName from j instead of p, and the duration from L instead of J.
     */
    private static void fillFromBaiduObject(Object object, AdInfo2 adInfo) {
        if (object == null) {
            return;
        }
        try {
            Field title = object.getClass().getDeclaredField("k");
            title.setAccessible(true);
            adInfo.title = (String) title.get(object);
        } catch (Exception ignore) {
        }
        try {
            //packagename..
            Field pkg = object.getClass().getDeclaredField("w");
            pkg.setAccessible(true);
            adInfo.packageName = (String) pkg.get(object);
            // isApp is set before appName is read, so it is kept even if j or C is missing.
            adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
            Field name = object.getClass().getDeclaredField("j");
            name.setAccessible(true);
            adInfo.appName = (String) name.get(object);
            Field link = object.getClass().getDeclaredField("C");
            link.setAccessible(true);
            adInfo.link = (String) link.get(object);
        } catch (Exception ignore) {
        }
        //img
        try {
            Field img = object.getClass().getDeclaredField("m");
            img.setAccessible(true);
            adInfo.img = (String) img.get(object);
            Field appIcon = object.getClass().getDeclaredField("l");
            appIcon.setAccessible(true);
            adInfo.appIconUrl = (String) appIcon.get(object);
        } catch (Exception ignore) {
        }
        //video..
        try {
            Field video = object.getClass().getDeclaredField("x");
            video.setAccessible(true);
            adInfo.video = (String) video.get(object);
            Field videoDuration = object.getClass().getDeclaredField("L");
            videoDuration.setAccessible(true);
            // Requires an Integer and scales it in int arithmetic, so 20 becomes 20000.0; any
            // other type throws and is swallowed, leaving video set.
            adInfo.videoDuration = (Integer) videoDuration.get(object) * 1000;
        } catch (Exception ignore) {
        }

    }

    private static void fillFromBaiduJson(JSONObject root, AdInfo2 adInfo) {
        if (root == null) {
            return;
        }
        // tit and desc are always joined with ":", so tit "A" and desc "B" give "A:B", and both
        // absent give ":" rather than an empty title.
        adInfo.title = root.optString("tit", "") + ":" + root.optString("desc", "");
        adInfo.packageName = root.optString("apk_name", "");
        adInfo.appName = root.optString("appname", "");
        adInfo.link = root.optString("curl", "");
        adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
        adInfo.img = root.optString("w_picurl", "");
        adInfo.video = root.optString("vurl", "");
        adInfo.videoDuration = root.optDouble("duration", 0) * 1000;
    }

    /**
     * Fills adInfo from a KS AdInfo object through readField. String.valueOf turns a null read
     * into the text "null" (a null package name becomes ""), so these string fields are never
     * null. The int casts throw on a null read, which ends the parse in the catch and leaves bxInfo
     * unset. ksObj gathers extra values that reach adInfo only as JSON text in bxInfo.
     */
    private static void parseKsInfo(Object adInfoObj, AdInfo2 adInfo) {
        try {
            JSONObject ksObj = new JSONObject();
            Object adBaseInfo = readField(adInfoObj, "adBaseInfo");
            if (adBaseInfo != null) {
                adInfo.title = String.valueOf(readField(adBaseInfo, "adDescription"));
                Object appPackageName = readField(adBaseInfo, "appPackageName");
                adInfo.packageName = appPackageName == null ? "" : String.valueOf(appPackageName);
                adInfo.isApp = !TextUtils.isEmpty(adInfo.packageName);
                adInfo.appName = String.valueOf(readField(adBaseInfo, "appName"));
                adInfo.interactionType = (int) readField(adBaseInfo, "adOperationType");
                adInfo.appCategory = String.valueOf(readField(adBaseInfo, "appCategory"));
                // Collects extra values into the JSON text for bxInfo. With only adBaseInfo
                // present it holds creativeId and corporationName; advertiserInfo adds rawUserName
                // and bx_userId (read from userId), and the first material adds photoId and
                // webpCoverUrl.
                ksObj.put("creativeId", String.valueOf(readField(adBaseInfo, "creativeId")));
                ksObj.put("corporationName", String.valueOf(readField(adBaseInfo, "corporationName")));
                adInfo.appVersion = String.valueOf(readField(adBaseInfo, "appVersion"));
                adInfo.corporationName = String.valueOf(readField(adBaseInfo, "corporationName"));
                adInfo.appIconUrl = String.valueOf(readField(adBaseInfo, "appIconUrl"));

            }
            Object adConversionInfo = readField(adInfoObj, "adConversionInfo");
            if (adConversionInfo != null) {
                adInfo.link = String.valueOf(readField(adConversionInfo, "appDownloadUrl"));
            }
            Object advertiserInfo = readField(adInfoObj, "advertiserInfo");
            if (advertiserInfo != null) {
                ksObj.put("rawUserName", String.valueOf(readField(advertiserInfo, "rawUserName")));
                ksObj.put("bx_userId", String.valueOf(readField(advertiserInfo, "userId")));
            }
            Object adMaterialInfo = readField(adInfoObj, "adMaterialInfo");
            if (adMaterialInfo != null) {
                // Only the first material feature is used; an absent or empty list leaves img,
                // video and videoDuration untouched.
                List materialFeatureList = (List) readField(adMaterialInfo, "materialFeatureList");
                if (materialFeatureList != null && !materialFeatureList.isEmpty()) {
                    Object mFeature = materialFeatureList.get(0);
                    adInfo.img = String.valueOf(readField(mFeature, "coverUrl"));
                    adInfo.video = String.valueOf(readField(mFeature, "materialUrl"));
                    // The multiplication happens in int arithmetic, so 15 gives 15000.
                    adInfo.videoDuration = 1000 * (int) readField(mFeature, "videoDuration");
                    ksObj.put("photoId", String.valueOf(readField(mFeature, "photoId")));
                    ksObj.put("webpCoverUrl", String.valueOf(readField(mFeature, "webpCoverUrl")));
                }
            }
            adInfo.bxInfo = ksObj.toString();
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "反射获取快手信息parseKsInfo：" + e.getMessage());
        }
    }

    /**
     * Writes a fixed subset of the fields into a JSONObject. Most keys match field names, but
     * validTime, wfSort, bxInfo, demoUrl and gdtAdType use snake_case keys. Null values, such as
     * appId or an unset bxInfo, remove the key instead of writing null. A failing put is printed,
     * and the JSON built up to that point is still returned.
     */
    @Override
    public final String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("slotId", slotId);
            obj.put("source", source);
            obj.put("appId", appId);
            obj.put("unitId", unitId);
            obj.put("uuid", uuid);
            obj.put("origin", origin);
            obj.put("appInfo", appInfo);
            obj.put("webInfo", webInfo);
            obj.put("title", title);
            obj.put("link", link);
            obj.put("packageName", packageName);
            obj.put("appName", appName);
            obj.put("isApp", isApp);
            obj.put("img", img);
            obj.put("video", video);
            obj.put("videoDuration", videoDuration);
            obj.put("cpm", cpm);
            obj.put("valid_time", validTime);
            obj.put("wf_sort", wfSort);
            obj.put("bx_info", bxInfo);
            obj.put("demo_url", demoUrl);
            obj.put("gdt_ad_type", gdtAdType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
