package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for Pangle's draw (vertical video) feed ad. */
public interface TTDrawFeedAd extends TTFeedAd {

    View getAdView();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void destroy();
}
