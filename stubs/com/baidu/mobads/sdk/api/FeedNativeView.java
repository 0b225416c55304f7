package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Baidu's native ad view: a plain FrameLayout. */
public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse data) {
    }
}
