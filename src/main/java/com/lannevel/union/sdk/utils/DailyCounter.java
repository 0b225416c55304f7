package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.adx.sdk.AdTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the reward ads shown today (kept in the preferences file "union_daily_counter", back to 0
 * on a new day); the events carry it as "can_show_dialog".
 */
public final class DailyCounter {
    private static final DailyCounter INSTANCE = new DailyCounter();
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";

    private String day = "";
    private int count;

    private DailyCounter() {
    }

    public static DailyCounter getInstance() {
        return INSTANCE;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        Context context = AdTool.getAdTool().getContext();
        return context == null ? null : context.getSharedPreferences("union_daily_counter", Context.MODE_PRIVATE);
    }

    /** Today's count, read back from the preferences once per day. */
    private int today(SharedPreferences prefs) {
        String now = today();
        if (!now.equals(day)) {
            day = now;
            count = prefs != null && now.equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_COUNT, 0) : 0;
        }
        return count;
    }

    /** The number of reward ads shown today. */
    public synchronized int getCanShowAd() {
        return today(prefs());
    }

    /** One more reward ad shown today. */
    synchronized void add() {
        SharedPreferences prefs = prefs();
        count = today(prefs) + 1;
        if (prefs != null) {
            prefs.edit().putString(KEY_DAY, day).putInt(KEY_COUNT, count).apply();
        }
    }
}
