/*
 * Stand-in for Meiqia's conversation intent builder (Meiqia SDK, not served here): the intent that
 * opens the conversation screen for one client.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;
import java.util.Map;

public class MQIntentBuilder {

    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String CLIENT_INFO = "clientInfo";
    public static final String UPDATE_CLIENT_INFO = "updateClientInfo";
    public static final String SCHEDULED_GROUP = "scheduledGroup";
    public static final String SCHEDULE_RULE = "scheduleRule";

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(context, MQConversationActivity.class);
    }

    public MQIntentBuilder setCustomizedId(String id) {
        intent.putExtra(CUSTOMIZED_ID, id);
        return this;
    }

    public MQIntentBuilder setClientInfo(Map<String, String> info) {
        intent.putExtra(CLIENT_INFO, new HashMap<>(info));
        return this;
    }

    public MQIntentBuilder updateClientInfo(Map<String, String> info) {
        intent.putExtra(UPDATE_CLIENT_INFO, new HashMap<>(info));
        return this;
    }

    public MQIntentBuilder setScheduledGroup(String groupId) {
        intent.putExtra(SCHEDULED_GROUP, groupId);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule rule) {
        intent.putExtra(SCHEDULE_RULE, rule.name());
        return this;
    }

    public Intent build() {
        return intent;
    }
}
