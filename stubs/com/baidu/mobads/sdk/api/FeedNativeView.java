package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Baidu's native ad view: a plain FrameLayout that keeps its ad. */
public class FeedNativeView extends FrameLayout {

    public XAdNativeResponse adData;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse data) {
        adData = data;
    }
}
