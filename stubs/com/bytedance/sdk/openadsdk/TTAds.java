package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import standin.AdStandIn;

/**
 * Stand-in for Pangle's loader and ad objects. A load answers with ads whose extra info holds the
 * price (cents), request_id and tag_id; a show runs the listener's callbacks on the main looper;
 * win, loss and setPrice are kept in win, loss and price on the ad. Views are plain Android views.
 */
public final class TTAds {

    private TTAds() {
    }

    static final class Loader implements TTAdNative {
        private final Context context;

        /**
         * Also sets the app context that the bridge ads read, which TTAdSdk.init leaves unset.
         */
        Loader(Context context) {
            this.context = context;
            if (context != null) TTAppContextHolder.context = context.getApplicationContext();
        }

        /**
         * Banner, native and draw express loads all give the same Express ads.
         */
        private void express(AdSlot slot, NativeExpressAdListener l) {
            AdStandIn.load(slot.getCodeId(), () -> l.onNativeExpressAdLoad(list(slot, () -> new Express(slot, context))),
                    () -> l.onError(AdStandIn.NO_FILL, "no ad"));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l);
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l);
        }

        @Override
        public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l);
        }

        @Override
        public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener l) {
            AdStandIn.load(slot.getCodeId(), () -> l.onDrawFeedAdLoad(list(slot, () -> new Draw(slot, context))),
                    () -> l.onError(AdStandIn.NO_FILL, "no ad"));
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener l) {
            AdStandIn.load(slot.getCodeId(), () -> l.onFeedAdLoad(list(slot, () -> new Feed(slot))),
                    () -> l.onError(AdStandIn.NO_FILL, "no ad"));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
            AdStandIn.load(slot.getCodeId(), () -> {
                FullScreen ad = new FullScreen(slot);
                l.onFullScreenVideoAdLoad(ad);
                l.onFullScreenVideoCached();
                l.onFullScreenVideoCached(ad);
            }, () -> l.onError(AdStandIn.NO_FILL, "no ad"));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
            AdStandIn.load(slot.getCodeId(), () -> {
                Reward ad = new Reward(slot);
                l.onRewardVideoAdLoad(ad);
                l.onRewardVideoCached();
                l.onRewardVideoCached(ad);
            }, () -> l.onError(AdStandIn.NO_FILL, "no ad"));
        }

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
            // The timeout is ignored, and render success follows load success at once.
            AdStandIn.load(slot.getCodeId(), () -> {
                Splash ad = new Splash(slot, context);
                l.onSplashLoadSuccess(ad);
                l.onSplashRenderSuccess(ad);
            }, () -> l.onSplashLoadFail(new CSJAdError(AdStandIn.NO_FILL, "no ad")));
        }

        /**
         * Always gives max(adCount, 1) ads, so adCount 0 gives one and 3 gives three.
         */
        private static <T> List<T> list(AdSlot slot, Supplier<T> make) {
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(slot.adCount, 1); i++) ads.add(make.get());
            return ads;
        }
    }

    /** What every ad has: price, extra info and the notices it was sent. */
    public static class Ad implements TTAdBidding {
        protected final Map<String, Object> extra = new HashMap<>();
        public Object[] win, loss;
        public Double price;

        public Ad(AdSlot slot) {
            // A null slot, as the bridge ads pass, gives a null code id and tag_id.
            String codeId = slot == null ? null : slot.getCodeId();
            extra.put("price", AdStandIn.price(codeId));
            extra.put("request_id", AdStandIn.requestId(codeId));
            extra.put("tag_id", codeId);
        }

        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return extra;
        }

        /**
         * The listener is dropped, so no download callback ever fires.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /**
         * Kept on the ad; nothing is reported further.
         */
        @Override
        public void win(Double price) {
            win = new Object[]{price};
        }

        @Override
        public void loss(Double price, String reason, String bidder) {
            loss = new Object[]{price, reason, bidder};
        }

        @Override
        public void setPrice(Double price) {
            this.price = price;
        }
    }

    public static class Express extends Ad implements TTNativeExpressAd {
        private final View view;
        private ExpressAdInteractionListener listener;
        private ExpressVideoAdListener videoListener;

        public Express(AdSlot slot, Context context) {
            super(slot);
            // Show callbacks fire when the view is attached to a window; with no context there is
            // no view, so no show.
            view = context == null ? null : new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    shown(null);
                }
            };
        }

        private void shown(Runnable last) {
            ExpressAdInteractionListener l = listener;
            ExpressVideoAdListener v = videoListener;
            AdStandIn.play(l == null ? null : () -> l.onAdShow(view, getInteractionType()),
                    v == null ? null : () -> {
                        v.onVideoLoad();
                        v.onVideoAdStartPlay();
                    }, l == null ? null : AdStandIn.click(() -> l.onAdClicked(view, getInteractionType())),
                    v == null ? null : v::onVideoAdComplete, last);
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void render() {
            // Reports success at zero width and height, and nothing when no listener is set.
            ExpressAdInteractionListener l = listener;
            if (l != null) AdStandIn.play(() -> l.onRenderSuccess(view, 0, 0));
        }

        @Override
        public void destroy() {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener l) {
            videoListener = l;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            ExpressAdInteractionListener l = listener;
            // The activity is ignored; onAdDismiss comes last only when the listener is an
            // AdInteractionListener.
            shown(l instanceof AdInteractionListener ? ((AdInteractionListener) l)::onAdDismiss : null);
        }
    }

    public static class Feed extends Ad implements TTFeedAd {
        protected final String codeId;
        protected VideoAdListener videoListener;

        public Feed(AdSlot slot) {
            super(slot);
            codeId = slot == null ? null : slot.getCodeId();
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTNativeAd.AdInteractionListener l) {
            // Both view lists are ignored.
            AdStandIn.play(() -> l.onAdShow(this), AdStandIn.click(() -> l.onAdClicked(container, this)));
        }

        @Override
        public String getTitle() {
            return "ad " + codeId;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public String getButtonText() {
            return "";
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public TTImage getIcon() {
            return new TTImage("");
        }

        @Override
        public List<TTImage> getImageList() {
            return Arrays.asList(new TTImage(""), new TTImage(""), new TTImage(""));
        }

        @Override
        public int getImageMode() {
            return 3;
        }

        @Override
        public TTImage getVideoCoverImage() {
            return new TTImage("");
        }

        @Override
        public double getVideoDuration() {
            return 15;
        }

        @Override
        public void setVideoAdListener(VideoAdListener l) {
            videoListener = l;
        }
    }

    public static class Draw extends Feed implements TTDrawFeedAd {
        private final View view;

        public Draw(AdSlot slot, Context context) {
            super(slot);
            view = context == null ? null : new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    VideoAdListener v = videoListener;
                    // Video callbacks fire on attach only when a video listener was set before it.
                    if (v != null) AdStandIn.play(() -> v.onVideoLoad(Draw.this), () -> v.onVideoAdStartPlay(Draw.this),
                            () -> v.onVideoAdComplete(Draw.this));
                }
            };
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void destroy() {
        }
    }

    public static class FullScreen extends Ad implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        public FullScreen(AdSlot slot) {
            super(slot);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            // The activity is ignored, and nothing happens without a listener.
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) AdStandIn.play(l::onAdShow, AdStandIn.click(l::onAdVideoBarClick), AdStandIn.VIDEO,
                    l::onVideoComplete, l::onAdClose);
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
            // Scene and scene name are ignored.
            showFullScreenVideoAd(activity);
        }
    }

    public static class Reward extends Ad implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        public Reward(AdSlot slot) {
            super(slot);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener l = listener;
            // The reward is always verified, with amount 1 and name reward.
            if (l != null) AdStandIn.play(l::onAdShow, AdStandIn.click(l::onAdVideoBarClick), AdStandIn.VIDEO, l::onVideoComplete,
                    () -> l.onRewardVerify(true, 1, "reward", 0, ""), () -> l.onRewardArrived(true, 0, new Bundle()), l::onAdClose);
        }
    }

    public static class Splash extends Ad implements CSJSplashAd {
        private final View view;
        private SplashAdListener listener;

        public Splash(AdSlot slot, Context context) {
            super(slot);
            view = context == null ? null : new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    SplashAdListener l = listener;
                    // The close type is fixed at 2.
                    if (l != null) AdStandIn.play(() -> l.onSplashAdShow(Splash.this),
                            AdStandIn.click(() -> l.onSplashAdClick(Splash.this)), () -> l.onSplashAdClose(Splash.this, 2));
                }
            };
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashAdListener(SplashAdListener l) {
            listener = l;
        }
    }
}
