/*
 * Sends page-entry, page-leave and launch events through ReportHandler.onCoreEvent, each with a
 * map of string parameters. All three methods skip reporting while the stored flag is_first_enter
 * is true. That flag reads as true when it has never been stored.
 */
package com.android.utils;

import com.appbox.baseutils.SpUtils;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

public class ADTracker {

    public static void setLeaveDuration(String pageId,long duration){
        if (SpUtils.getBoolean("is_first_enter",true)){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_id", pageId);
        // The duration is sent as decimal text, so 1500 becomes "1500".
        map.put("duration", String.valueOf(duration));
        ReportHandler.onCoreEvent("b_leave_page", map);
    }
    public static void enterPage(String pageId){
        if (SpUtils.getBoolean("is_first_enter",true)){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page_id", pageId);
        ReportHandler.onCoreEvent("b_entry_page", map);
    }
    public static void appLaunch(){
        if (SpUtils.getBoolean("is_first_enter",true)){
            return;
        }
        // A launch event has no parameters, so it is sent with an empty map.
        ReportHandler.onCoreEvent("app_launch", new HashMap<>());
    }
}
