package com.qq.e.comm;

import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for what GDT's interstitial, reward and splash ads share: price (cents) from the
 * placement, extra info with a request_id, validity (loaded and not yet shown), and the win and
 * loss notices, kept in win and loss.
 */
public abstract class GDTAd {

    protected final String posId;
    protected final Map<String, Object> extraInfo = new HashMap<>();
    protected boolean loaded, shown;
    public Object[] win, loss;

    protected GDTAd(String posId) {
        this.posId = posId;
        extraInfo.put("request_id", AdStandIn.requestId(posId));
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return AdStandIn.price(posId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void sendWinNotification(int price) {
        win = new Object[]{price};
    }

    public void sendWinNotification(Map<String, Object> info) {
        win = new Object[]{info};
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        loss = new Object[]{price, reason, adnId};
    }

    public void sendLossNotification(Map<String, Object> info) {
        loss = new Object[]{info};
    }
}
