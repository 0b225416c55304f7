package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for Kuaishou's feed ad. */
public interface KsFeedAd extends KsBiddingAd {

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        default void onDownloadTipsDialogCancel() {
        }
    }

    interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }
}
