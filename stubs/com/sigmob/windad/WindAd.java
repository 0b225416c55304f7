package com.sigmob.windad;

import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for what every Sigmob ad offers: its price as text (cents) and the bidding notices,
 * kept in win and loss.
 */
public abstract class WindAd {

    protected final String placementId;
    protected boolean ready;
    public Object[] win, loss;

    protected WindAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isReady() {
        return ready;
    }

    public String getEcpm() {
        return String.valueOf(AdStandIn.price(placementId));
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        win = new Object[]{info};
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        loss = new Object[]{info};
    }
}
