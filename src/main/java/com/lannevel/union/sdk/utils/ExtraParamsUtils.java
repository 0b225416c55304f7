package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The reward-verification payload that the reward loaders send with a request (GDT's custom data,
 * Baidu's extra info, Pangle's media extra, Kuaishou's extra data): the app, the slot and unit, the
 * device, and a fresh transUuid that the loaders read back into the ad's info.
 */
public final class ExtraParamsUtils {
    private ExtraParamsUtils() {
    }

    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject params = new JSONObject();
        try {
            params.put("appId", appId == null ? "" : appId);
            params.put("slotId", slot.getSlotId());
            params.put("unitId", slot.getUnitId() == null ? "" : slot.getUnitId());
            params.put("deviceId", AdTool.getAdTool().getDeviceId());
            params.put("transUuid", UUID.randomUUID().toString());
        } catch (JSONException ignored) {
        }
        return params.toString();
    }
}
