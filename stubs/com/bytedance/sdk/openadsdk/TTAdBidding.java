package com.bytedance.sdk.openadsdk;

import java.util.Map;

/** Stand-in for what every Pangle ad offers: its type, extra info, download listener and bid notices. */
public interface TTAdBidding {
    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void setDownloadListener(TTAppDownloadListener listener);

    void win(Double price);

    void loss(Double price, String reason, String bidder);

    void setPrice(Double price);
}
