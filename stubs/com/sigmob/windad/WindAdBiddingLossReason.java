package com.sigmob.windad;

/** Stand-in for Sigmob's bidding loss reasons. */
public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE(1);

    private final int code;

    WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
