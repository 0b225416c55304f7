package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

/** Stand-in for Pangle mediation's user info for segments: a plain holder. */
public class MediationConfigUserInfoForSegment {

    public String userId, channel, subChannel, gender, userValueGroup;
    public int age;
    public Map<String, String> customInfos;

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getUserValueGroup() {
        return userValueGroup;
    }

    public Map<String, String> getCustomInfos() {
        return customInfos;
    }
}
