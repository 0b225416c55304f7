/*
 * Ends the feed dialog when an express ad is closed.
 */
package com.lannevel.union.sdk.adapter;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * Closing the ssp express feed ad dismisses the feed dialog.
 */
public final class SspExpressCloseListener implements ExpressResponse.ExpressCloseListener {
    final UnionFullScreenVideoAdImpl outer;


    public SspExpressCloseListener(UnionFullScreenVideoAdImpl info) {
        this.outer = info;
    }

    @Override
    public final void onAdClose(ExpressResponse expressResponss) {
        // Only the dialog is dismissed; no close is reported and no app listener is called here.
        FeedDialogUtils.dismissFeedDialog();
    }
}
