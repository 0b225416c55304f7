package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for Baidu's native loader: a load answers with one express ad (render reports render
 * success; attaching its view reports exposure and a click when asked) or one native ad.
 */
public class BaiduNativeManager {

    private final Context context;
    private final String adPlaceId;

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * The request parameters are dropped here, while Baidu's SDK sends them (size, extras) with
     * the ad request.
     */
    public void loadExpressAd(RequestParameters params, ExpressAdListener l) {
        AdStandIn.load(adPlaceId, () -> l.onNativeLoad(Collections.singletonList(new Express(context, adPlaceId))),
                () -> l.onNoAd(AdStandIn.NO_FILL, "no ad", null));
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener l) {
        AdStandIn.load(adPlaceId, () -> l.onNativeLoad(Collections.singletonList(new XAdNativeResponse(adPlaceId))),
                () -> l.onNoAd(AdStandIn.NO_FILL, "no ad", null));
    }

    static final class Express extends BaiduAd implements ExpressResponse {
        private final XAdNativeResponse data;
        private final View view;
        private ExpressInteractionListener listener;

        Express(Context context, String adPlaceId) {
            super(adPlaceId);
            data = new XAdNativeResponse(adPlaceId);
            view = new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    ExpressInteractionListener l = listener;
                    if (l != null) AdStandIn.play(l::onAdExposed, AdStandIn.click(l::onAdClick));
                }
            };
        }

        @Override
        public NativeResponse getAdData() {
            return data;
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public boolean isAdAvailable() {
            // Always true here; Baidu's SDK answers false once the ad has expired.
            return true;
        }

        @Override
        public void render() {
            ExpressInteractionListener l = listener;
            if (l != null) AdStandIn.play(() -> l.onAdRenderSuccess(view, view.getWidth(), view.getHeight()));
        }

        /**
         * Close, dislike and privacy listeners are dropped here, so none of their callbacks ever
         * fires, unlike Baidu's SDK, which calls them from the ad's own buttons.
         */
        @Override
        public void setAdCloseListener(ExpressCloseListener l) {
        }

        @Override
        public void setAdDislikeListener(ExpressDislikeListener l) {
        }

        @Override
        public void setAdPrivacyListener(ExpressAdDownloadWindowListener l) {
        }

        @Override
        public void setInteractionListener(ExpressInteractionListener l) {
            listener = l;
        }
    }
}
