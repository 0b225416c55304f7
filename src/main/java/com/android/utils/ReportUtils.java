/*
 * Routes analytics events to AppReportEngine, holding them in SpUtils until the is_first_enter
 * flag becomes false. While that flag is true, which is its default, onEvent appends each event to
 * a JSON array under key_tracker_cache, and page events are dropped. Once the flag is false,
 * events go straight to the engine with user fields added from the stored user-info JSON. init
 * starts the engine once, replays and empties the cache, and then sends the launch events. The
 * engine's controller callbacks read mSm_id and mUserinfo each time they are called, so the
 * setters take effect whenever they run.
 */
package com.android.utils;

import android.text.TextUtils;

import com.BaseApplication;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.appconfig.AppConfigManager;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.SpUtils;
import com.g.is.AppChannelUtil;
import com.g.is.AppCustomController;
import com.g.is.AppReportEngine;
import com.g.is.UserInfo;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtils {

    private static final String TAG = "ReportBoxTracker";
    public static final String TIME_P = "time_p";
    /**
     * Set before the engine starts, so any later call to init returns at once.
     */
    private static boolean isInit = false;
    /**
     * Guards the read-modify-write of key_tracker_cache, both by writer threads and by the drain
     * in sendCachedEvents.
     */
    private static final Object CACHE_LOCK = new Object();

    private static String mSm_id;
    private static String mUserinfo;

    public static void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        AppReportEngine.CBuilder CBuilder = new AppReportEngine.CBuilder();
        AppReportEngine.initialize(BaseApplication.getContext(), CBuilder
                .setChannel(AppChannelUtil.getChannelName(BaseApplication.getContext()))
                .setDebug(false)
                .setProject(AppConfigManager.getInstance().getSlsProject())
                .setLogStoreName(AppConfigManager.getInstance().getSlsLogStoreName())
                .setSdkversion(AdUnionTool.getSdkVersionName())
                .setAppCustomController(new AppCustomController() {
                    @Override
                    public String getOaid() {
                        return GlobalConfig.getInstance().getOaid();
                    }

                    @Override
                    public String getSmId() {
                        return mSm_id;
                    }

                    @Override
                    public UserInfo getUserInfo() {
                        // Re-parses the stored JSON on every call, so the latest value passed to
                        // setUserinfo is always used.
                        return UserInfo.fromJson(mUserinfo);
                    }

                    @Override
                    public void setLogProducerClientError(int resultCode, int logBytes,
                                                          String errorMessage, String sls_info) {
                        // Forwards log-producer failures as an sls_error core event, with the
                        // numeric values converted to strings.
                        Map<String, String> properties = new HashMap<>();
                        properties.put("resultCode", "" + resultCode);
                        properties.put("logBytes", "" + logBytes);
                        properties.put("errorMessage", errorMessage);
                        properties.put("sls_info", sls_info);
                        ReportHandler.onCoreEvent("sls_error", properties);
                    }
                })
        );
        // Replays cached events before the launch events are sent.
        sendCachedEvents();


        HashMap<String, String> properties = new HashMap<>();
        properties.put("to_page", "p_splash");
        MultiProcessBoxTracker.onEvent("b_launch_app", properties);

        // The same properties map is sent both as b_launch_app and as the app_launch core event.
        ReportHandler.onCoreEvent("app_launch", properties);
    }

    /**
     * Sends the events held in key_tracker_cache before the privacy terms were agreed, in order,
     * and empties the key.
     */
    private static void sendCachedEvents() {
        String saveValues;
        synchronized (CACHE_LOCK) {
            // Reading and clearing inside the lock means an event cached concurrently ends up
            // either in this snapshot or in the fresh empty list. It is never lost between the get
            // and the put.
            saveValues = SpUtils.get("key_tracker_cache", "");
            SpUtils.put("key_tracker_cache", "");
        }
        if (TextUtils.isEmpty(saveValues)) {
            return;
        }
        // Each element is a JSON string with event_name and params, where params is itself a
        // JSON-encoded string, for example
        // {"event_name":"b_launch_app","params":"{\"to_page\":\"p_splash\"}"}.
        JSONArray array = JSONArray.parseArray(saveValues);
        for (int i = 0; i < array.size(); i++) {
            JSONObject event = JSON.parseObject(array.getString(i));
            // onEvent re-checks is_first_enter, so if the flag is still true the replayed events
            // are written back into the cache.
            onEvent(event.getString("event_name"),
                    JSON.parseObject(event.getString("params"), new TypeReference<HashMap<String, String>>() {
                    }));
        }
    }

    public static void setSmId(String sm_id) {
        mSm_id = sm_id;
    }

    public static void setUserinfo(String userInfo) {
        mUserinfo = userInfo;
    }

    public static void onEvent(final String eventName, Map<String, String> eventObj) {
        if (eventObj == null) {
            eventObj = new HashMap<>();
        }
        // The default of true means a fresh install caches its events until the flag is stored as
        // false.
        boolean isCacheMode = SpUtils.get("is_first_enter", true);
        LogUtil.log("AppReportEngine", "" + isCacheMode);
        if (isCacheMode) {
            // 首次启动时先保存到缓存
            final Map<String, String> eventParams = eventObj;
            // Each cached event gets its own thread. Appends land in the order in which those
            // threads acquire CACHE_LOCK.
            Thread thread = ThreadPriorityFactory.newThread("tracker_cache",new Runnable() {
                @Override
                public void run() {
                    synchronized (CACHE_LOCK) {
                    String saveValues = SpUtils.get("key_tracker_cache", "");
                    List<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(saveValues)) {
                        JSONArray array = JSONArray.parseArray(saveValues);
                        for (int i = 0; i < array.size(); i++) {
                            list.add(array.get(i).toString());
                        }
                    }
                    Map<String, String> temp = new HashMap<>();
                    temp.put("event_name", eventName);
                    // params is stored as a nested JSON string, which is why sendCachedEvents
                    // parses it a second time.
                    temp.put("params", JSON.toJSONString(eventParams));
                    list.add(JSON.toJSONString(temp));
                    String saveString = JSON.toJSONString(list);
                    LogUtil.log("saveString", saveString);
                    SpUtils.put("key_tracker_cache", saveString);
                    }
                }
            });
            thread.start();
        } else {
            try {
                if (eventObj == null) {
                    eventObj = new HashMap<>();
                }
                LogUtil.log(TAG, "eventName= " + eventName);
                // Adds the user fields directly into the caller's map before sending.
                appendCommonParams(eventObj);
                // 发送用户行为日志
                AppReportEngine.getAppReportEngine().onEvent(eventName, eventObj);
            } catch (Exception e) {
                LogUtil.log(TAG, "error=" + e.getMessage());
            }
        }
    }

    /**
     * In cache mode this returns without caching, so page-entry events from that period are lost.
     */
    public static void onPageResume(String name, Map<String, String> eventObj) {
        boolean isCacheMode = SpUtils.get("is_first_enter", true);
        if (isCacheMode) {
            return;
        }

        if (eventObj == null) {
            eventObj = new HashMap<>();
        }
        appendCommonParams(eventObj);
        eventObj.put("act_page", name);
        AppReportEngine.getAppReportEngine().onEvent("b_entry_page", eventObj);
        LogUtil.log(TAG, "eventName=b_entry_page act_page=" + name);
    }

    public static void onPagePause(String name, Map<String, String> eventObj) {
        boolean isCacheMode = SpUtils.get("is_first_enter", true);
        if (isCacheMode) {
            return;
        }
        if (eventObj == null) {
            eventObj = new HashMap<>();
        }
        appendCommonParams(eventObj);
        eventObj.put("act_page", name);
        // Uses onEventNow for page leaves, unlike the onEvent call used for page entries.
        AppReportEngine.getAppReportEngine().onEventNow("b_leave_page", eventObj);
        LogUtil.log(TAG, "eventName=b_leave_page act_page=" + name);
    }

    /**
     * Does nothing when no user info has been set. A parse failure is swallowed, so the event is
     * still sent, only without the user fields.
     */
    private static void appendCommonParams(Map<String, String> eventObj) {
        if (TextUtils.isEmpty(mUserinfo)) {
            return;
        }
        if (eventObj == null) {
            eventObj = new HashMap<>();
        }
        try {
            UserInfo userInfo = UserInfo.fromJson(mUserinfo);
            if (userInfo != null) {
                eventObj.put("is_travel", "" + userInfo.getIsTravel());
                eventObj.put("user_id", userInfo.getUserId());
                eventObj.put("gender", userInfo.getGender());
                eventObj.put("create_time", userInfo.getCreateTime());
            }
        } catch (Exception e) {

        }
    }
}
