package com.noah.api;

import standin.AdStandIn;

/**
 * Stand-in for what every Noah ad offers: its price (cents), session id and validity, and the
 * bidding notices, kept in win and loss.
 */
public abstract class NoahAd {

    protected final String slotKey;
    private final String sessionId;
    protected boolean shown;
    public Object[] win, loss;

    protected NoahAd(String slotKey) {
        this.slotKey = slotKey;
        sessionId = AdStandIn.requestId(slotKey);
    }

    public double getPrice() {
        return AdStandIn.price(slotKey);
    }

    public String getSessionId() {
        return sessionId;
    }

    public DownloadApkInfo getDownloadApkInfo() {
        return null;
    }

    public boolean isValid() {
        return !shown;
    }

    /** The notice of win (result true) or loss, as NoahAd's splash and reward ads send it. */
    public void sendNotification(boolean won, int price, int reason, BiddingInfoList infos) {
        Object[] notice = {price, reason, infos};
        if (won) win = notice;
        else loss = notice;
    }
}
