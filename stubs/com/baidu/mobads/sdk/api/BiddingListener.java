package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** Stand-in for Baidu's bidding result listener. */
public interface BiddingListener {
    void onBiddingResult(boolean ok, String msg, HashMap<String, Object> info);
}
