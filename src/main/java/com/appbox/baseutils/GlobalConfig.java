package com.appbox.baseutils;

import com.g.is.AppChannelUtil;

/**
 * Process-wide values that the SDKs are set up with: the device's OAID and the app's channel.
 */
public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private String oaid = "";

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getChannel() {
        return AppChannelUtil.getChannelName(SdkInitHelper.getContext());
    }
}
