package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import standin.AdStandIn;

/**
 * Stand-in for what every Baidu ad offers: its price as the ECPM level (cents, as text) and the
 * bidding notices, which are kept in win and loss and answered to the bidding listener.
 */
public abstract class BaiduAd {

    private final String ecpmLevel;
    public Object[] win, loss;

    protected BaiduAd(String adPlaceId) {
        ecpmLevel = String.valueOf(AdStandIn.price(adPlaceId));
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        win = new Object[]{info};
        answer(info, listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        loss = new Object[]{info};
        answer(info, listener);
    }

    private static void answer(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) AdStandIn.post(() -> listener.onBiddingResult(true, "", new HashMap<>(info)));
    }
}
