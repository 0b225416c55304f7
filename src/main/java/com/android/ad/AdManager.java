/*
 * Wraps the union ad SDK behind one shared object: `init()` replaces the built-in slot-id defaults
 * with values from `AppConfigManager` and starts `AdUnionTool`, whose config callback may then
 * replace the two answer slot ids again. Each preload or show method builds a `UnionAdSlot` from
 * those static ids and a size, hands it to the SDK, and turns the SDK's callbacks into calls on
 * the small listener interfaces declared at the end, logging tracker events on the way. The slot
 * ids are static and shared by every caller, while the feed container size, the last feed and
 * banner ads and the current reward slot live on the instance. `preLoadAd()` must run after the ad
 * flag is set and before `showNativeAd(listener)`, or that request is sized 0 by 0. During a
 * reward or full-screen video the music notification's click handling stays off until a close or
 * error path turns it back on.
 */
package com.android.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.BaseApplication;
import com.android.UnityInteractHelper;
import com.android.appconfig.AppConfigManager;
import com.android.utils.ActivityManagerUtils;
import com.android.utils.DimenUtil;
import com.android.utils.EventParamsFactory;
import com.android.utils.MSGUtils;
import com.android.utils.MultiProcessBoxTracker;
import com.android.utils.MusicNotification;
import com.android.utils.ThreadPriorityFactory;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.baseutils.LogUtil;
import com.g.is.AConfig;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.stat.boxtracker.utils.PrefsCache;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdManager {
    private static final String TAG = "unity_AdManager";
    //banner广告
    private static int SLOT_ID_BANNER = 828100;
    /**
     * Scales the screen height in dp down to the feed container height in `preLoadAd`; for a
     * screen 780 dp high the container becomes (int)(780 × 0.37) = 288 dp.
     */
    private static float DEFAULT_HEIGHT_SIZE_FACTOR = 0.37f;
    //答题图文
    private static int SLOT_ID_ANSWER = 662100;
    //答题视频
    private static int SLOT_ID_ANSWER_VIDEO = 662102;
    //图文广告位(非答题)
    private static int adIdImg = 804000;
    //视频广告位(非答题)
    private static int adIdVideo = 812100;
    //开屏广告
    private static int adIdSplash = 663100;
    /**
     * Slot for the splash shown on a warm start; `init()` overwrites it from config and
     * `preloadSplashWf()` is its only reader here.
     */
    private static int adIdHotSplash = 823101;
    //全屏视频
    private static int adIdFullScreen = 662102;
    /**
     * When `showRewardVideoAd` gets this `adType`, the slot switches to `adIdFullScreen` whatever
     * `isForce` says.
     */
    private static int FULLSCREEN_TYPE = 2107;//全屏视频类型
    public static int SLOT_ID_INSERT_VIDEO = 10006100;
    /**
     * 插屏广告
     **/
    private static int adIdInsert = 826100;

    /**
     * Created on the first `getInstance()` call and kept for the life of the process.
     */
    private static AdManager instance = null;
    /**
     * Last banner whose view was non-null; an empty load later still hands this older banner to
     * the listener.
     */
    private UnionBannerAd unionBannerAd;


    /**
     * Slot built by `preLoadAd()` for three feed ads; the `showNativeAd` overloads build their own
     * local slots instead.
     */
    private UnionAdSlot adSlot;
    /**
     * Width and height in dp are both written only by `preLoadAd()`, so they stay at their default
     * of 0 until it has run past its `isAdInit` check.
     */
    private int mSelfTotalHeight;//显示信息流广告的容器高度
    private int mSelfTotalWidth;//显示信息流广告的容器宽度

    /**
     * Slot chosen by the latest `showRewardVideoAd` call; callbacks read it when they fire, so a
     * newer call changes the slot id an earlier ad's events report.
     */
    public int mSlotId;

    /**
     * Last feed ad with a view from either `showNativeAd` overload; it is handed to listeners when
     * a newer load has no view, and it may still be null.
     */
    private UnionFeedAd unionFeedAd;
    /**
     * The second showNativeAd keeps only the latest successful load that has a view. init() also
     * clears it.
     */
    private List<UnionFeedAd> cacheAdFeed = new ArrayList();

    /**
     * Public, so extra instances can exist; each has its own feed, banner and size fields, but all
     * of them share the static slot ids.
     */
    public AdManager() {

    }



    /**
     * No locking is used, so the first call should come from one thread to get a single instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Copies every configured slot id into the static fields, empties the feed cache, then starts
     * the SDK. The config listener runs later and may overwrite only `SLOT_ID_ANSWER` and
     * `SLOT_ID_ANSWER_VIDEO`, so those two can differ from the values read here.
     */
    public void init() {
        SLOT_ID_BANNER = AppConfigManager.getInstance().getBannerSlotId();
        SLOT_ID_ANSWER = AppConfigManager.getInstance().getAnswerSlotId();
        SLOT_ID_ANSWER_VIDEO = AppConfigManager.getInstance().getForceAnswerSlotId();

        adIdImg = AppConfigManager.getInstance().getImgSlotId();
        adIdVideo = AppConfigManager.getInstance().getRewardSlotId();
        adIdSplash = AppConfigManager.getInstance().getSplashSlotId();
        adIdFullScreen = AppConfigManager.getInstance().getFullScreenSlotId();
        adIdInsert = AppConfigManager.getInstance().getInsertSlotId();
        adIdHotSplash = AppConfigManager.getInstance().getHotSplashSlotId();

        // The feed cache is also cleared here.
        cacheAdFeed.clear();

        // This flag is set before `AdUnionTool.initialize` runs, so it is true whether the config
        // callback later reports success or failure.
        UnityInteractHelper.isInit = true;
        // Debug output is off; the context, OAID, channel, device id and base URL are all read at
        // this moment, so values that change later are not seen by the SDK through this builder.
        AdUnionTool.initialize(new AdUnionTool.Builder()
                .setDebug(false)
                .setContext(BaseApplication.getContext())
                .setOaid(GlobalConfig.getInstance().getOaid())
                .setChannel(GlobalConfig.getInstance().getChannel())
                .setDeviceId(AConfig.getDeviceID())
                .setBaseUrl(AppConfigManager.getInstance().getBaseUrl())
                .setUnionCustomController(new UnionCustomController() {
                    // The controller below answers the SDK's requests for device values on demand,
                    // reading them when asked rather than when `init()` runs.
                    @Override
                    public String getDevAndroidId() {
                        return AConfig.getANDROIDID();
                    }

                    @Override
                    public String getDevMacAddress() {
                        return AConfig.getMAC();
                    }

                    @Override
                    public String getDevSmid() {
                        // Reads the `sm_id` string cached in the tracker preferences each time the
                        // SDK asks.
                        return PrefsCache.getInstance((BaseApplication.getContext()))
                                .getString("sm_id");
                    }
                })
                .build(), new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sid_n, long sid_f) {
                // Only this success path sets `isInitEnd`; `onFailed` leaves it false.
                isInitEnd = true;
                // A 0 from the server means "not given" and keeps the current id; for example
                // `sid_n` 0 with `SLOT_ID_ANSWER` 662100 leaves 662100, while `sid_n` 700000
                // replaces it.
                sid_n = sid_n == 0 ? SLOT_ID_ANSWER : sid_n;
                sid_f = sid_f == 0 ? SLOT_ID_ANSWER_VIDEO : sid_f;
                // The long-to-int cast keeps only the low 32 bits, so an id above
                // `Integer.MAX_VALUE` would not survive intact.
                SLOT_ID_ANSWER = (int) sid_n;
                SLOT_ID_ANSWER_VIDEO = (int) sid_f;
                LogUtil.info(TAG, "sid_n:" + sid_n + " sid_f:" + sid_f);
                Map<String, String> params = new HashMap<>();
                params.put("sid_n", String.valueOf(sid_n));
                params.put("sid_f", String.valueOf(sid_f));
                // Reports the ids actually in use after the zero fallback, not the raw server
                // values.
                MultiProcessBoxTracker.onEvent("u_get_slot_id_right", params);
            }

            @Override
            public void onFailed() {
                // Falls back to the answer ids in a cached config JSON under `data.as`. A missing
                // key keeps the current id, but an explicit 0 is applied as 0, unlike `onSuccess`.
                String cs = PrefsCache.getInstance(BaseApplication.getContext()).getString("liquid_ad_config");
                // A missing preference string, bad JSON or a missing `data` object throws here;
                // the catch leaves both ids unchanged and sends no event.
                try {
                    JSONObject jso = new JSONObject(cs);
                    JSONObject jo = jso.optJSONObject("data").optJSONObject("as");
                    long sid_n = jo.optLong("sid_n", SLOT_ID_ANSWER);
                    long sid_f = jo.optLong("sid_f", SLOT_ID_ANSWER_VIDEO);
                    SLOT_ID_ANSWER = (int) sid_n;
                    SLOT_ID_ANSWER_VIDEO = (int) sid_f;
                    LogUtil.info(TAG, "sid_n:" + sid_n + " sid_f:" + sid_f);
                    Map<String, String> params = new HashMap<>();
                    params.put("sid_n", String.valueOf(sid_n));
                    params.put("sid_f", String.valueOf(sid_f));
                    MultiProcessBoxTracker.onEvent("u_get_slot_id_error", params);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 预加载文字图片，
     * 外延图文广告,预加载
     */
    public void preLoadAd() {
        // Until the Unity activity marks ads as ready, nothing is preloaded and the container size
        // fields keep their previous values.
        if (!UnityPlayerActivity.isAdInit) {
            return;
        }
        // The width leaves a 25 dp margin; for example a 1080 px screen at density 3 gives 360 dp
        // and a width of 335.
        mSelfTotalWidth = getScreenHeightDp(BaseApplication.getContext())[0] - 25;
        mSelfTotalHeight = getScreenHeightDp(BaseApplication.getContext())[1];//显示信息流广告的容器高度
        // For example 2340 px at density 3 gives 780 dp, which becomes 288 after the factor.
        mSelfTotalHeight = (int) (mSelfTotalHeight * DEFAULT_HEIGHT_SIZE_FACTOR);
        adSlot = new UnionAdSlot.Builder()
                .setSlotId(getAdIdImg())
                .setAdCount(3)
                .setExpressViewSize(mSelfTotalWidth, mSelfTotalHeight)
                .setTemplate(100)
                .build();
        // Asks the SDK to warm three feed ads for the image slot at the computed size; no result
        // comes back to this class.
        AdUnionTool.getAdTool().getAdManager().preloadFeedWf(adSlot);
    }


    /**
     * 异步信息流广告,本身Activity触发实时加载
     */
    public void showNativeAd(int selfTotalWidth, int selfTotalHeight, final OnImgAdListener imgAdListener) {
        // The express view size here is fixed at 300 wide and 0 high rather than the computed
        // container size.
        LogUtil.info(TAG, "showNativeAd");
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getAdIdImg())
                .setAdCount(1)
                .setExpressViewSize(300, 0.0f)
                .setTemplate(100)
                .build();
        AdUnionTool.getAdTool().getAdManager().loadFeedAdAsync(adSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (imgAdListener != null) {
                    imgAdListener.onError();
                }
            }

            @Override
            public void onLoad(List<UnionFeedAd> list) {
                // A null or empty list calls neither `onError` nor `onAdShow`, so the caller hears
                // nothing for that request.
                if (list != null && list.size() > 0) {
                    LogUtil.info(TAG, "图文广告异步加载成功：list.size() " + list.size());
                    // If the first ad has no view, the listener gets the previously kept
                    // `unionFeedAd` instead, which may be null.
                    if (list.get(0).getView() != null) {
                        unionFeedAd = list.get(0);
                    }
                    if (imgAdListener != null) {
                        imgAdListener.onAdShow(unionFeedAd);
                    }
                }
            }
        });
    }


    /**
     * 异步信息流广告,本身Activity触发有效实时加载
     */
    public UnionFeedAd showNativeAd(final OnImgAdListener imgAdListener) {
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getAdIdImg())
                .setAdCount(1)
                .setExpressViewSize(mSelfTotalWidth, mSelfTotalHeight)
                .setTemplate(100)
                .build();
        AdUnionTool.getAdTool().getAdManager().loadFeedAdAsync(adSlot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (imgAdListener != null) {
                    imgAdListener.onError();
                }
            }

            @Override
            public void onLoad(List<UnionFeedAd> list) {
                if (list != null && list.size() > 0) {
                    LogUtil.info(TAG, "图文广告异步加载成功：list.size() " + list.size());
                    if (list.get(0).getView() != null) {
                        // Clearing before adding keeps the cache at one ad, the latest load that
                        // had a view.
                        cacheAdFeed.clear();
                        cacheAdFeed.add(list.get(0));
                        unionFeedAd = list.get(0);
                    }
                    // As in the other overload, a first ad without a view passes the older kept ad
                    // to the listener.
                    if (imgAdListener != null) {
                        imgAdListener.onAdShow(unionFeedAd);
                    }
                    Log.e("AdLiquid", "图文广告异步加载成功：cacheAdFeed.size() " + cacheAdFeed.size());

                }
            }
        });


        // Returns the first cached ad whose view is currently non-null, otherwise the shared
        // `unionFeedAd`, which the other overload may also have set.
        if (cacheAdFeed.size() > 0) {
            for (int i = 0; i < cacheAdFeed.size(); i++) {
                LogUtil.info(TAG, "图文广告异步加载成功：cacheAdFeed.get(i).getView() " + cacheAdFeed.get(i).getView());
                if (cacheAdFeed.get(i).getView() != null) {
                    return cacheAdFeed.get(i);
                }
            }
        }

        return unionFeedAd;
    }


    /**
     * 提前预加载Banner广告资源
     */
    public void preLoadBannerAd(int width, int height) {
        // Skipped until `isAdInit` is set; the caller gives the banner size, presumably in dp.
        if (!UnityPlayerActivity.isAdInit) {
            return;
        }
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getBannerId())
                .setAdCount(1)
                .setExpressViewSize(width, height)
                .setTemplate(100)
                .build();
        AdUnionTool.getAdTool().getAdManager().preloadBannerWf(adSlot);
    }


    /**
     * 外延Banner广告
     */
    public void showBannerViewAd(int selfTotalWidth, int selfTotalHeight, final OnBannerAdListener bannerListener) {
        // Fetches one banner at the caller's size; the result is reported through the listener,
        // not returned.
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getBannerId())
                .setAdCount(1)
                .setExpressViewSize(selfTotalWidth, selfTotalHeight)
                .setTemplate(100)
                .build();
        AdUnionTool.getAdTool().getAdManager().fetchBannerAd(adSlot, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, "BannerView：i " + i + " s " + s);
                if (bannerListener != null) {
                    bannerListener.onError();
                }
            }

            @Override
            public void onLoad(List<UnionBannerAd> list) {
                // Any exception in this block, including one thrown by the listener's `onAdShow`,
                // is caught and dropped.
                try {
                    LogUtil.info(TAG, "BannerView：onLoad list " + list + " list.size()  " + list.size());
                    // An empty list or a first banner without a view still reaches `onAdShow`,
                    // with the banner kept from an earlier load, which may be null.
                    if (list != null && list.size() > 0) {
                        if (list.get(0).getView() != null) {
                            unionBannerAd = list.get(0);
                        }
                    }
                    if (bannerListener != null) {
                        bannerListener.onAdShow(unionBannerAd);
                    }
                } catch (Exception e) {

                }
            }

        });
    }


    public void preVideoAd() {
        //首先初始化广告
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(getAdIdVideo())
                .setAdCount(4)
                .build();
    }


    /*
     * 加载激励视频(或全屏视频)广告，加载成功后立即展示
     * 激励视频中(标记onRewardVerify)为是否完成观看，关闭时通过onClose回传
     */
    public void showRewardVideoAd(final OnRewardAdListener rewardListener, final String payload, final boolean isForce, final int adType, int adWatchAgain) {
        // A one-element array lets the anonymous callbacks write the reward outcome;
        // `onRewardVerify` sets it and `onAdClose` reads it. Each call gets a fresh array, so a
        // watch-again ad starts as not rewarded.
        final boolean[] isReward = {false};
        mSlotId = SLOT_ID_ANSWER;

        // Turns off the music notification's click handling while the ad runs. The close, error
        // and no-ad handlers turn it back on.
        MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), false);
        // Forced views use the answer-video slot, others the answer slot; with the built-in
        // defaults the answer-video and full-screen slots share one value until `init()` changes
        // them.
        if (isForce) {

            mSlotId = SLOT_ID_ANSWER_VIDEO;
        } else {

            mSlotId = SLOT_ID_ANSWER;

        }

        // This override comes last, so `isForce` true with `adType` 2107 still ends on
        // `adIdFullScreen`.
        if (adType == FULLSCREEN_TYPE) {
            mSlotId = adIdFullScreen;
        }

        // Logged before the request, so every attempt is counted even if loading fails.
        HashMap<String, String> params = new HashMap<>();
        params.put("slot_id", "" + mSlotId);
        params.put("is_force", "" + isForce);
        params.put("payload", payload);
        params.put("ad_watch_again", "" + adWatchAgain);
        MultiProcessBoxTracker.onEvent("b_show_reward_ad", params);

        // Slot type 1 is passed for every reward request here; `isForce` and the watch-again count
        // travel with the slot to the SDK.
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(mSlotId)
                .setIsForce(isForce)
                .setAdWatchAgain(adWatchAgain)
                .setSlotType(1)
                .build();

        // Two listeners are passed; whichever the SDK calls decides between the reward and
        // full-screen paths below, and each path re-enables the music notification click when it
        // ends.
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.info(TAG, "错误吗：" + code + " | " + msg);
                HashMap<String, String> params = new HashMap<>();
                params.put("msg", msg);
                params.put("code", "" + code);
                params.put("slot_id", "" + mSlotId);
                MultiProcessBoxTracker.onEvent("b_reward_ad_error", params);
                if (rewardListener != null) {
                    HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                    params1.put("ad_status", "onError");
                    params1.put("ad_status_error_code", msg);
                    params1.put("slot_id", "" + mSlotId);
                    MultiProcessBoxTracker.onEvent("b_look_video_onaderror", params1);
                    rewardListener.onError();
                    LogUtil.info(TAG, "onVideoError ==" + "onError ");
                }
                MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);

            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {

                // `source` is "no_ad" when the SDK delivers a null ad, which then takes the `else`
                // branch below.
                HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                if (unionRewardVideoAd != null) {
                    params1.put("source", unionRewardVideoAd.source());
                } else {
                    params1.put("source", "no_ad");
                }
                params1.put("slot_id", "" + mSlotId);
                MultiProcessBoxTracker.onEvent("b_look_video_onload", params1);
                if (unionRewardVideoAd != null) {
                    LogUtil.info(TAG, "激励视频广告请求成功");
                    if (rewardListener != null) {
                        // The listener hears about the loaded ad before its interaction listener
                        // is attached and before it is shown.
                        rewardListener.onLoad(unionRewardVideoAd);
                    }
                    unionRewardVideoAd.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // With a listener, two show events (`b_look_video_onadshow1` and
                            // `b_look_video_onadshow`) are sent and then `onAdShow` is called;
                            // without one, only the log line runs.
                            if (rewardListener != null) {

                                HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                params1.put("scence_ad_click", "app");
                                params1.put("source", unionRewardVideoAd.source());
                                params1.put("slot_id", "" + mSlotId);
                                MultiProcessBoxTracker.onEvent("b_look_video_onadshow1", params1);
                                if (rewardListener != null) {
                                    HashMap<String, String> params2 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                    params2.put("scence_ad_click", "app");
                                    params2.put("source", unionRewardVideoAd.source());
                                    params2.put("slot_id", "" + mSlotId);
                                    MultiProcessBoxTracker.onEvent("b_look_video_onadshow", params2);
                                    rewardListener.onAdShow();
                                }
                            }
                            LogUtil.info(TAG, "onAdShow == ");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            // `b_look_video_onadclose1` is sent on every close, the second event
                            // only with a listener. `onClose` gets false unless `onRewardVerify`
                            // reported success earlier.
                            HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                            params1.put("ad_status", "onAdClose");
                            params1.put("source", unionRewardVideoAd.source());
                            params1.put("slot_id", "" + mSlotId);
                            MultiProcessBoxTracker.onEvent("b_look_video_onadclose1", params1);
                            if (rewardListener != null) {
                                HashMap<String, String> params2 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                params2.put("ad_status", "onAdClose");
                                params2.put("source", unionRewardVideoAd.source());
                                params2.put("slot_id", "" + mSlotId);
                                MultiProcessBoxTracker.onEvent("b_look_video_onadclose", params2);
                                rewardListener.onClose(isReward[0]);
                            }
                            MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                            LogUtil.info(TAG, "onClose == ");
                        }

                        // `onReward` is called here and again from `onRewardVerify`, so a listener
                        // can get it more than once per ad. Only `onRewardVerify` records the
                        // outcome that `onClose` reports.
                        @Override
                        public void onVideoComplete() {
                            if (rewardListener != null) {
                                rewardListener.onReward();
                            }
                            LogUtil.info(TAG, "onComplete == ");

                        }

                        @Override
                        public void onVideoError() {
                            // Mirrors the close handler's two-event pattern; the listener gets
                            // `onError` and the click is re-enabled.
                            HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                            params1.put("ad_status", "onVideoError");
                            params1.put("source", unionRewardVideoAd.source());
                            params1.put("slot_id", "" + mSlotId);
                            MultiProcessBoxTracker.onEvent("b_look_video_onadvideoerror1", params1);
                            if (rewardListener != null) {
                                HashMap<String, String> params2 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                params2.put("ad_status", "onVideoError");
                                params2.put("source", unionRewardVideoAd.source());
                                params2.put("slot_id", "" + mSlotId);
                                MultiProcessBoxTracker.onEvent("b_look_video_onadvideoerror", params2);
                                rewardListener.onError();
                            }
                            MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                            LogUtil.info(TAG, "onVideoError == ");
                        }

                        @Override
                        public void onRewardVerify(boolean isSuccess, int rewardAmount, int type, String extraData) {
                            // `onReward` is called even when `isSuccess` is false; the flag alone
                            // carries the real outcome to `onClose`.
                            isReward[0] = isSuccess;
                            if (rewardListener != null) {
                                rewardListener.onReward();
                            }
                            LogUtil.info(TAG, "onReward == b " + isSuccess);
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                        @Override
                        public void onWatchAgain() {
                            // Restarts the whole flow with a watch-again count of 0. The slot is
                            // chosen again from the current static ids, the notification click is
                            // turned off again, and a new reward flag is used.
                            showRewardVideoAd(rewardListener, payload, isForce, adType, 0);
                        }
                    });
                    // Shown on whatever activity is current at load time; `reportInfo` runs right
                    // after showing starts, not after the ad ends.
                    unionRewardVideoAd.showRewardVideoAd(ActivityManagerUtils.getInstance().getCurrentActivity());
                    reportInfo();
                } else {
                    if (rewardListener != null) {
                        // Reuses the `onLoad` parameter map variable with a fresh map; no slot id
                        // is added on this no-ad path.
                        params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                        params1.put("ad_status", "noAd");
                        MultiProcessBoxTracker.onEvent("b_look_video_onaderror", params1);
                        rewardListener.onError();
                    }
                    MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                    LogUtil.info(TAG, "onVideoError else ==" + "onError ");
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            // The full-screen path's events carry no `slot_id` and its error is also printed to
            // standard output.
            @Override
            public void onError(int code, String msg) {
                LogUtil.info(TAG, "错误吗：" + code + " | " + msg);
                HashMap<String, String> params = new HashMap<>();
                System.out.println("AdLiquid 错误吗：" + code + " | " + msg);
                params.put("msg", msg);
                params.put("code", "" + code);
                MultiProcessBoxTracker.onEvent("b_reward_ad_error", params);
                if (rewardListener != null) {
                    HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                    params1.put("ad_status", "onError");
                    params1.put("ad_status_error_code", msg);
                    MultiProcessBoxTracker.onEvent("b_look_video_onaderror", params1);
                    rewardListener.onError();


                }
                MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                LogUtil.info(TAG, "onVideoError ==" + "onError ");
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                // This load event has no parameters, unlike the reward path's `source` and
                // `slot_id`.
                MultiProcessBoxTracker.onEvent("b_look_video_onload", null);
                if (unionFullScreenVideoAd != null) {
                    LogUtil.info(TAG, "激励视频广告请求成功");
                    if (rewardListener != null) {
                        // The listener gets the full-screen ad through its own callback, so
                        // callers can tell the two ad kinds apart.
                        rewardListener.onFullScreenLoad(unionFullScreenVideoAd);
                    }
                    unionFullScreenVideoAd.setUnionFullScreenAdInteractionListener(new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (rewardListener != null) {
                                HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                params1.put("scence_ad_click", "app");
                                MultiProcessBoxTracker.onEvent("b_look_video_onadshow", params1);
                                rewardListener.onAdShow();
                            }
                            LogUtil.info(TAG, "onAdShow == ");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            if (rewardListener != null) {
                                HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                params1.put("ad_status", "onAdClose");
                                MultiProcessBoxTracker.onEvent("b_look_video_onadclose", params1);
                                rewardListener.onClose(isReward[0]);

                            }
                            MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                            LogUtil.info(TAG, "onClose == ");
                        }

                        @Override
                        public void onVideoComplete() {
                            if (rewardListener != null) {
                                rewardListener.onReward();
                            }
                            LogUtil.info(TAG, "onComplete == ");
                        }

                        @Override
                        public void onWatchAgain() {
                            showRewardVideoAd(rewardListener, payload, isForce, adType, 0);
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                        @Override
                        public void onVideoError() {
                            if (rewardListener != null) {
                                HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                                params1.put("ad_status", "onVideoError");
                                MultiProcessBoxTracker.onEvent("b_look_video_onadvideoerror", params1);
                                rewardListener.onError();
                            }
                            MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                            LogUtil.info(TAG, "onVideoError == ");
                            System.out.println("AdLiquid onVideoError");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            LogUtil.info(TAG, "onRewardVerify == ");
                            isReward[0] = rewardVerify;
                        }
                    });
                    // Reports after showing starts, as the reward path does.
                    unionFullScreenVideoAd.showFullScreenVideoAd(ActivityManagerUtils.getInstance().getCurrentActivity());
                    reportInfo();
                } else {
                    if (rewardListener != null) {
                        HashMap<String, String> params1 = EventParamsFactory.generateUEventParams(null, null, null, null, null);
                        params1.put("ad_status", "noAd");
                        MultiProcessBoxTracker.onEvent("b_look_video_onaderror", params1);
                        rewardListener.onError();
                    }
                    MusicNotification.updateClick(ActivityManagerUtils.getInstance().getCurrentActivity(), true);
                    LogUtil.info(TAG, "onVideoError else ==" + "onError ");
                }
            }
        });
    }


    /**
     * @param drawAdPos 广告位id
     * @return 广告投放位置, 默认"3"
     */
    public static int getDrawFeedAdPosition(int drawAdPos) {
        // Starts at 3; if the ADX lookup throws, that default is kept. A result above 10 also
        // falls back to 3, so 12 gives 3, 5 stays 5, and values of 10 or less, negatives included,
        // pass through.
        int drawPosNo = 3;
        try {
            drawPosNo = AdTool.getAdTool().getAdxManager().getSlotPosition(drawAdPos);
        } catch (Exception e) {
        }
        if (drawPosNo > 10) {
            drawPosNo = 3;
        }
        return drawPosNo;
    }


    /**
     * 图片广告位id
     */
    public static int getAdIdImg() {
        return adIdImg;
    }

    /**
     * Overwrites the shared image slot id for every user of this class and returns the new value.
     */
    public static int setAdIdImg(int adIdImg1) {
        adIdImg = adIdImg1;
        return adIdImg;
    }

    /**
     * 视频广告位id
     */
    public static int getAdIdVideo() {
        return adIdVideo;
    }

    public static int getAdIdSplash() {
        return adIdSplash;
    }

    public static int getHotAdIdSplash() {
        return adIdHotSplash;
    }

    /**
     * banner 广告位id
     */
    public static int getBannerId() {
        return SLOT_ID_BANNER;
    }

    /**
     * Returns the new banner slot id; later banner preloads and fetches use it.
     */
    public static int setBannerId(int adIdBannerId) {
        SLOT_ID_BANNER = adIdBannerId;
        return SLOT_ID_BANNER;
    }


    /**
     * 答案的广告id
     */
    public static int getAnswerSlotId() {
        return SLOT_ID_ANSWER;
    }

    /**
     * 插屏广告位
     */
    public static int getAdIdInsert() {
        return adIdInsert;
    }

    /**
     * Later calls to `preloadWfUnionInteractionAd` use the new id.
     */
    public static int setAdIdInsert(int setAdIdInsert) {
        adIdInsert = setAdIdInsert;
        return adIdInsert;
    }

    /**
     * 强制看的广告slotId
     */
    public static int getAnswerVideoSlotId() {
        return SLOT_ID_ANSWER_VIDEO;
    }

    public static int getFullScreebSloteId() {
        return adIdFullScreen;
    }

    /**
     * Despite the name, the method returns both dimensions in dp, width first and height second,
     * each truncated: a 1080 by 2340 px screen at density 2.75 gives 392 and 850.
     */
    public int[] getScreenHeightDp(Context context) {
        int[] ints = new int[2];
        WindowManager windowManager;
        DisplayMetrics displayMetrics;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density; // 屏幕像素密度
        int density_dpi = displayMetrics.densityDpi; // 屏幕dpi密度
        ints[0] = (int) (width / density);
        ints[1] = (int) (height / density);
        return ints;
    }


    /**
     * Written only by the config success callback in `init()`; a failed config fetch leaves it
     * false.
     */
    public static boolean isInitEnd = false;

    /**
     * 预加载热启动开屏广告
     */
    public void preloadSplashWf() {
        // Uses the warm-start splash slot and the per-slot timeout reported by the ADX manager, so
        // `init()` should have set `adIdHotSplash` first.
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(adIdHotSplash)
                .build();
        long timeout = AdTool.getAdTool().getAdxManager().getSlotTimeout(adIdHotSplash);
        AdUnionTool.getAdTool().getAdManager().preloadSplashAdWf(adSlot, timeout);
    }

    /**
     * The `adIdSplash` parameter hides the static field of that name, so callers choose the slot.
     * The ad fills the screen width and the height minus the bottom banner; for example 780 dp
     * total with a 100 dp banner gives 680.
     */
    public static void loadSplashAd(int adIdSplash, final int bottom_banner_h, ViewGroup container, final OnSplashAdListener splashListener) {

        final int totalHeightDp = DimenUtil.getTotalHeightDp(ActivityManagerUtils.getInstance().getCurrentActivity());
        int totallWidth = (int) DimenUtil.getScreenWidthDp(ActivityManagerUtils.getInstance().getCurrentActivity());
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(adIdSplash)
                .setExpressViewSize(totallWidth, totalHeightDp - bottom_banner_h)
                .build();
        // The timeout is looked up for the adIdSplash argument.
        long timeout = AdTool.getAdTool().getAdxManager().getSlotTimeout(adIdSplash);
        // Captured before the request so `b_show_splash` can report the milliseconds from request
        // to display.
        final long startTime = System.currentTimeMillis();
        LogUtil.info(TAG, "加载开屏广告 loadSplashAd totalHeightDp=" + totalHeightDp + " bottom=" + bottom_banner_h);
        AdUnionTool.getAdTool().getAdManager().loadSplashAd(adSlot, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.info(TAG, i + ":" + s);
                // Load errors and request timeouts map to `onError` and `onAdTimeOver`; the ad
                // countdown ending also uses `onAdTimeOver`, so listeners cannot tell those two
                // apart.
                if (splashListener != null) {
                    splashListener.onError();
                }
            }

            @Override
            public void onTimeout() {
                LogUtil.info(TAG, "splash ad request timeout");
                if (splashListener != null) {
                    splashListener.onAdTimeOver();
                }
            }

            @Override
            public void onLoad(UnionSplashAd unionSplashAd) {
                // The interaction listener is attached before rendering, so the show callback can
                // fire during `render`.
                unionSplashAd.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view) {
                        LogUtil.info(TAG, "开屏广告展示");
                        System.out.println("AdLiquid loadSplashAd 开屏广告展示");
                        if (splashListener != null) {
                            splashListener.onAdShow();
                        }
                        System.out.println("AdLiquid 开屏广告展示");
                        Map<String, String> params = new HashMap<>();
                        long endTime = System.currentTimeMillis();
                        long costTime = (endTime - startTime);
                        params.put("show_cost_time", "" + costTime);
                        MultiProcessBoxTracker.onEvent("b_show_splash", params);
                    }

                    // Clicks are only logged; the splash listener has no click callback.
                    @Override
                    public void onAdClick(View view) {
                        LogUtil.info(TAG, "开屏广告点击");
                        System.out.println("AdLiquid 开屏广告点击");

                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.info(TAG, "开屏广告跳过");
                        if (splashListener != null) {
                            splashListener.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.info(TAG, "开屏广告倒计时结束");
                        if (splashListener != null) {
                            splashListener.onAdTimeOver();
                        }
                    }
                });
                // Renders into the current activity's content view; when `render` returns false
                // the listener gets `onAdFinish`, the only path here that calls it.
                if (!unionSplashAd.render(AdManager.getRootView(ActivityManagerUtils.getInstance().getCurrentActivity()))) {
                    if (splashListener != null) {
                        splashListener.onAdFinish();
                    }
                }
            }

            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onZoomOut() {
            }
        }, timeout);
    }


    /**
     * Requests one interstitial at 300 by 450 with orientation 1. Load errors and empty results
     * are dropped silently, so the listener only hears about ads that loaded.
     */
    public void openInteractionAd(long slotId, final OnInteractionAdListener interactionListener) {
        UnionAdSlot adSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setExpressViewSize(300.0f, 450.0f)
                .setOrientation(1)
                .build();
        // The SDK error callback does nothing, so callers waiting on this listener get no signal
        // when loading fails.
        AdUnionTool.getAdTool().getAdManager().loadInteractionExpressAdAsync(adSlot, new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onLoad(List<UnionInteractionAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                final UnionInteractionAd interactionAd = list.get(0);
                if (interactionAd != null) {
                    LogUtil.info(TAG, "激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");
                    // Show, click and close events are forwarded to the listener; render failure
                    // and success are only logged or tracked.
                    interactionAd.setInteractionListener(new UnionInteractionAd.InteractionListener() {
                        @Override
                        public void onAdShow(View view) {
                            MultiProcessBoxTracker.onEvent("b_show_insert_ad", null);
                            LogUtil.info(TAG, "onAdShow");
                            if (interactionListener != null) {
                                interactionListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick(View view) {
                            MultiProcessBoxTracker.onEvent("b_show_insert_ad_click", null);
                            LogUtil.info(TAG, "onAdClick");
                            if (interactionListener != null) {
                                interactionListener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            MultiProcessBoxTracker.onEvent("b_show_insert_ad_close", null);
                            LogUtil.info(TAG, "onAdClose");
                            if (interactionListener != null) {
                                interactionListener.onAdClose();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            LogUtil.info(TAG, "onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            MultiProcessBoxTracker.onEvent("b_show_insert_ad_onrendersuccess", null);
                            LogUtil.info(TAG, "onRenderSuccess");
                        }
                    });
                    // Rendering starts right after the listener is attached; the show callback is
                    // expected to follow a successful render.
                    interactionAd.render();
                }
            }
        });
    }

    /**
     * `android.R.id.content` is the frame holding the activity's own layout, so the splash is
     * drawn over it.
     */
    private static ViewGroup getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content));
    }


    /**
     * 预加载插屏广告
     */
    public void preloadWfUnionInteractionAd() {
        // Preloads the insert slot at 300 by 234, a different size from the 300 by 450 used by
        // `openInteractionAd`.
        UnionAdSlot imgAdSlot = new UnionAdSlot.Builder()
                .setSlotId(adIdInsert)
                .setExpressViewSize(300, 234)
                .setAdCount(1)
                .build();
        AdUnionTool.getAdTool().getAdManager().preloadInteractionAdWf(imgAdSlot);
    }


    /**
     * 激励视频/全屏视频广告的回调
     */
    public interface OnRewardAdListener {
        void onError();

        void onLoad(UnionRewardVideoAd mRewardVAd);


        void onFullScreenLoad(UnionFullScreenVideoAd mFullVAd);

        void onAdShow();

        void onReward();

        void onClose(boolean b);
    }


    /**
     * `onAdFinish` fires only when rendering fails; `onAdTimeOver` covers both a request timeout
     * and the countdown ending.
     */
    public interface OnSplashAdListener {
        void onError();

        void onAdShow();

        void onAdFinish();

        void onAdSkip();

        void onAdTimeOver();
    }

    /**
     * `onAdShow` may receive a banner from an earlier load, or null, when the latest load had no
     * usable view.
     */
    public interface OnBannerAdListener {
        void onError();

        void onAdShow(UnionBannerAd unionBannerAd);
    }

    /**
     * `onAdShow` may pass a feed ad from an earlier load, or null, when the newest first ad had no
     * view.
     */
    public interface OnImgAdListener {
        void onError();

        void onAdShow(UnionFeedAd ads);
    }

    /**
     * No error callback exists, so load and render failures never reach this listener.
     */
    public interface OnInteractionAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    public String smbKey() {
        return "";
    }

    /**
     * 随机约三成概率在后台线程上报信息
     */
    private void reportInfo() {
        // `Math.random()` × 10 truncates to 0 through 9, and 0, 1 and 2 pass, so 3 of the 10
        // values trigger a report.
        int random = (int) (Math.random() * 10);
        if (random <= 2) {
            ThreadPriorityFactory.newThread("report", new Runnable() {
                @Override
                public void run() {
                    // The activity is read on the new thread, so it may differ from the one that
                    // showed the ad; with no current activity nothing is sent.
                    Activity topActivity = ActivityManagerUtils.getInstance().getCurrentActivity();
                    if (topActivity != null)
                        MSGUtils.startMSGReport(topActivity);
                }
            }).start();
        }
    }
}
