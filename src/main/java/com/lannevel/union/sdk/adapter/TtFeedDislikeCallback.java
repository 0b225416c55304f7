/*
 * Counts dislike choices on a tt feed ad and closes the feed dialog once two have been made.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class TtFeedDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final UnionFullScreenVideoAdImpl outer;

    public TtFeedDislikeCallback(UnionFullScreenVideoAdImpl info) {
        this.outer = info;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onSelected(int i, String str, boolean enforce) {
        BLogger.d("UAD_LOG", "头条模版信息流dislike点击 " + "i=" + i + "s=" + str + "enforce=" + enforce);
        // The count lives on the ad object, not in this callback, and is never reset there. The
        // first choice only counts, and the second or any later one dismisses the dialog.
        outer.dislikeCount++;
        if (outer.dislikeCount >= 2) {
            FeedDialogUtils.dismissFeedDialog();
        }
    }
}
