/*
 * Passes the ks feed ad's render result on to the feed dialog's render listener, so the dialog
 * learns whether the ad view can be shown. A failure arrives as one string joining code and
 * message. A success carries nothing of the rendered view or its size.
 */
package com.lannevel.union.sdk.adapter;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class KsFeedRenderListener implements KsFeedAd.AdRenderListener {
    final UnionFullScreenVideoAdImpl outer;
    final FeedDialogUtils.AdRenderListener renderCallback;


    public KsFeedRenderListener(UnionFullScreenVideoAdImpl info, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.outer = info;
        this.renderCallback = adRenderListener;
    }


    @Override
    public final void onAdRenderFailed(int code, String msg) {
        if (renderCallback != null) {
            // The code comes first and then the message, so code 40001 with message "timeout"
            // arrives as "40001:timeout". With no render callback, the result is dropped.
            renderCallback.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public final void onAdRenderSuccess(View view) {
        if (renderCallback != null) {
            renderCallback.onRenderSuccess();
        }
    }
}
