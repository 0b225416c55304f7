/*
 * Opens a customer-service conversation screen from the current activity, identifying the client
 * by device ID and attaching profile info, and tracks how long that screen stays alive. Each
 * startMQ call logs "use_mq_time" with type "1" before launching. It then registers a lifecycle
 * callback that, on destroy, logs the same event with type "0" and the elapsed milliseconds and
 * closes the Meiqia service. The five-argument overload differs only by adding "user_id" from mail
 * to the client info. getAgeByBirth turns a yyyy-MM-dd birth date into whole years.
 */
package com.android.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.g.is.AConfig;
import com.meiqia.core.MQManager;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.imageloader.MQGlideImageLoader4;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MQUtils {

    public static void startMQ(final String groupId, final String name, final String avatar, final String gender) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        MultiProcessBoxTracker.onEvent("use_mq_time", param);
        // The image loader is set again on every call, before the conversation screen is built.
        MQImage.setImageLoader(new MQGlideImageLoader4());
        Map<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", name);
        clientInfo.put("avatar", avatar);
        // The same device ID is used both inside clientInfo and as the customized ID below.
        clientInfo.put("device_id", AConfig.getDeviceID());
        // Exact, case-sensitive match: "man" maps to 男, "woman" to 女, and anything else, null
        // included, to 未知.
        String genderText = "man".equals(gender) ? "男" : "woman".equals(gender) ? "女" : "未知";
        clientInfo.put("gender", genderText);

        String clientId = AConfig.getDeviceID();
        Intent conversationActivity;
        // A null or empty groupId leaves scheduling to the default; otherwise the conversation is
        // assigned and redirected to that group.
        if (TextUtils.isEmpty(groupId)) {
            conversationActivity = new MQIntentBuilder(ActivityManagerUtils.getInstance().getCurrentActivity())
                    .setCustomizedId(clientId)
                    .setClientInfo(clientInfo)
                    .updateClientInfo(clientInfo)
                    .build();
        } else {
            conversationActivity = new MQIntentBuilder(ActivityManagerUtils.getInstance().getCurrentActivity())
                    .setCustomizedId(clientId)
                    .setClientInfo(clientInfo)
                    .updateClientInfo(clientInfo)
                    .setScheduledGroup(groupId)//分配到传入的 groupId 对应的客服组
                    .setScheduleRule(MQScheduleRule.REDIRECT_GROUP)//重定向传入的 groupId 对应的客服组
                    .build();
        }
        // getCurrentActivity must return a non-null activity both when building the intent and
        // here.
        ActivityManagerUtils.getInstance().getCurrentActivity().startActivity(conversationActivity);
        // Captured by the callback below, so the reported duration runs from just after launch
        // until the conversation activity is destroyed.
        final long startTime = System.currentTimeMillis();
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {

            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {

                // Logs creation with no parameters; the other lifecycle hooks are left empty.
                MultiProcessBoxTracker.onEvent("use_mq_on_create", null);
            }

            @Override
            public void onActivityStarted(MQConversationActivity activity) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {

                // For example, a startTime of 1000 and a destroy at 61000 reports a duration of
                // "60000".
                long duration = System.currentTimeMillis() - startTime;
                Map<String, String> param = new HashMap<>();
                param.put("duration", String.valueOf(duration));
                param.put("type", "0");
                MultiProcessBoxTracker.onEvent("use_mq_time", param);
                // The service is closed whenever the conversation activity is destroyed, after the
                // duration event is logged.
                MQManager.getInstance(activity).closeMeiqiaService();
                MultiProcessBoxTracker.onEvent("use_mq_on_destroy", null);
            }
        });
    }

    public static void startMQ(final String groupId, final String name, final String avatar, final String gender, final String mail) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        MultiProcessBoxTracker.onEvent("use_mq_time", param);
        MQImage.setImageLoader(new MQGlideImageLoader4());
        Map<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", name);
        clientInfo.put("avatar", avatar);
        // The only difference from the four-argument overload: mail is sent as the client's
        // "user_id".
        clientInfo.put("user_id", mail);
        clientInfo.put("device_id", AConfig.getDeviceID());
        String genderText = "man".equals(gender) ? "男" : "woman".equals(gender) ? "女" : "未知";
        clientInfo.put("gender", genderText);

        String clientId = AConfig.getDeviceID();
        Intent conversationActivity;
        if (TextUtils.isEmpty(groupId)) {
            conversationActivity = new MQIntentBuilder(ActivityManagerUtils.getInstance().getCurrentActivity())
                    .setCustomizedId(clientId)
                    .setClientInfo(clientInfo)
                    .updateClientInfo(clientInfo)
                    .build();
        } else {
            conversationActivity = new MQIntentBuilder(ActivityManagerUtils.getInstance().getCurrentActivity())
                    .setCustomizedId(clientId)
                    .setClientInfo(clientInfo)
                    .updateClientInfo(clientInfo)
                    .setScheduledGroup(groupId)//分配到传入的 groupId 对应的客服组
                    .setScheduleRule(MQScheduleRule.REDIRECT_GROUP)//重定向传入的 groupId 对应的客服组
                    .build();
        }
        // As in the other overload, a non-null current activity is required to launch the screen.
        ActivityManagerUtils.getInstance().getCurrentActivity().startActivity(conversationActivity);
        final long startTime = System.currentTimeMillis();
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {

            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {

                MultiProcessBoxTracker.onEvent("use_mq_on_create", null);
            }

            @Override
            public void onActivityStarted(MQConversationActivity activity) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {

                // Same measurement as the other overload: milliseconds from just after launch to
                // destroy.
                long duration = System.currentTimeMillis() - startTime;
                Map<String, String> param = new HashMap<>();
                param.put("duration", String.valueOf(duration));
                param.put("type", "0");
                MultiProcessBoxTracker.onEvent("use_mq_time", param);
                MQManager.getInstance(activity).closeMeiqiaService();
                MultiProcessBoxTracker.onEvent("use_mq_on_destroy", null);
            }
        });

    }

    /**
     * 根据生日算年龄
     *
     * @param strDate yyyy-MM-dd
     */
    private static int getAgeByBirth(String strDate) {
        try {
            int age = 0;
            // A null or unparsable string throws, and the catch below returns 0.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);
            //出生日期晚于当前时间，无法计算
            if (cal1.after(cal)) {
                return age;
            }
            int yearNow = cal.get(Calendar.YEAR);
            // Despite the names, these hold day-of-year. For birth 2000-03-10 and today
            // 2024-03-09: 24 years, day 69 against day 70, so the age becomes 23.
            int monthNow = cal.get(Calendar.DAY_OF_YEAR);
            int yearBirth = cal1.get(Calendar.YEAR);
            int monthBirth = cal1.get(Calendar.DAY_OF_YEAR);
            age = yearNow - yearBirth;
            //如果今年生日未到，则年龄减一
            if (monthNow < monthBirth) {
                age--;
            }
            return age;
        } catch (Exception e) {
        }
        return 0;
    }

}
