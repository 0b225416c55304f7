package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for Kuaishou's draw (vertical video) ad. */
public interface KsDrawAd extends KsBiddingAd {

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
