/*
 * Routes analytics events according to the "is_first_enter" consent flag shared with
 * HandlePrivacyUtils. While that flag is true, onEvent appends each event to a JSON array in
 * "key_tracker_cache" on a new background thread, and page events are dropped. Once the flag is
 * false, events get device_id and user_id added and go straight to AppReportEngine. The cached
 * array is only written in this file.
 */
package com.android.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.UnityInteractHelper;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.SpUtils;
import com.g.is.AConfig;
import com.g.is.AppReportEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiProcessBoxTracker {
    private static final String TAG = "ReportBoxTracker";
    public static final String TIME_P = "time_p";

    public static void onEvent(final String eventName, final Map<String, String> params) {
        boolean isFirstEnterBoolean = SpUtils.getBoolean("is_first_enter", true);
        if (isFirstEnterBoolean) {
            // 未同意隐私协议前，事件先缓存到本地
            ThreadPriorityFactory.newThread("tracker_cache", new Runnable() {
                @Override
                public void run() {

                    String string = SpUtils.getString("key_tracker_cache", "");
                    List<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(string)) {
                        JSONArray joArray = JSONArray.parseArray(string);
                        for (int i = 0; i < joArray.size(); i++) {
                            list.add(joArray.get(i).toString());
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("event_name", eventName);
                    // params is serialized when the thread runs, so changes the caller makes to
                    // the map before then are included.
                    map.put("params", JSON.toJSONString(params));
                    list.add(JSON.toJSONString(map));
                    String jString = JSON.toJSONString(list);
                    LogUtil.d("saveString", jString);
                    SpUtils.putString("key_tracker_cache", jString);
                }
            }).start();
        } else {
            try {
                // The caller's own map is changed, because appendCommonParams adds its keys to
                // tempMap in place.
                Map<String, String> tempMap = params;
                if (params == null) {
                    tempMap = new HashMap<>();
                }
                appendCommonParams(tempMap);
                AppReportEngine.getAppReportEngine().onEvent(eventName, tempMap);
                JSON.toJSONString(tempMap);
                LogUtil.d(TAG, "eventName=" + eventName);
            } catch (Exception e) {

            }
        }
    }

    public static void onPageResume(String pageName, Map<String, String> map) {

        boolean isFirstEnterBoolean = SpUtils.getBoolean("is_first_enter", true);
        if (isFirstEnterBoolean) {
            return;
        }

        // map must be non-null: appendCommonParams cannot replace a null for the caller, and the
        // put below would then throw.
        appendCommonParams(map);
        map.put("act_page", pageName);
        AppReportEngine.getAppReportEngine().onEvent("b_entry_page", map);
        LogUtil.d(TAG, "eventName=b_entry_page act_page=" + pageName);
    }

    public static void onPagePause(String pageName, Map<String, String> map) {

        boolean isFirstEnterBoolean = SpUtils.getBoolean("is_first_enter", true);
        if (isFirstEnterBoolean) {
            return;
        }
        // Same precondition as onPageResume: a non-null map is required.
        appendCommonParams(map);
        map.put("act_page", pageName);
        AppReportEngine.getAppReportEngine().onEventNow("b_leave_page", map);
        LogUtil.d(TAG, "eventName=b_leave_page act_page=" + pageName);
    }

    private static void appendCommonParams(Map<String, String> map) {
        // Replacing null only rebinds the local parameter; the caller never sees the new map, so
        // this only keeps this method from throwing.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("device_id", AConfig.getDeviceID());
        // mUserId is read as it stands at call time, and may be null before it is set.
        map.put("user_id", UnityInteractHelper.mUserId);
    }
}
