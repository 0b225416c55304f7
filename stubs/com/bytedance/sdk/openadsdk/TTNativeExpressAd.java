package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** Stand-in for Pangle's express (template) ad and its listeners. */
public interface TTNativeExpressAd extends TTAdBidding {

    View getExpressAdView();

    void render();

    void destroy();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /**
         * TTAds never calls this, since render always reports success at zero size.
         */
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /**
     * TTAds calls only load, start and complete from this listener.
     */
    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
