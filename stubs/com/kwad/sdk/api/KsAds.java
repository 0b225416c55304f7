package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.AdStandIn;

/**
 * Stand-in for Kuaishou's loader and ad objects. A load answers with ads priced from the position
 * id (getECPM, cents) whose extra info holds llsid; a show, or attaching an ad's view to a window,
 * runs the listener's callbacks on the main looper. setBidEcpm and reportAdExposureFailed are kept
 * in win and loss on the ad.
 */
public final class KsAds {

    private KsAds() {
    }

    static final class Loader implements KsLoadManager {

        private static <T> void load(KsScene scene, Function<KsScene, T> make, Consumer<List<T>> filled,
                                     BiConsumer<Integer, String> error) {
            AdStandIn.load(String.valueOf(scene.getPosId()), () -> {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(scene.adNum, 1); i++) ads.add(make.apply(scene));
                filled.accept(ads);
            }, () -> error.accept(AdStandIn.NO_FILL, "no ad"));
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
            load(scene, Feed::new, l::onFeedAdLoad, l::onError);
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
            Loader.<KsInterstitialAd>load(scene, Interstitial::new, ads -> {
                l.onRequestResult(ads.size());
                l.onInterstitialAdLoad(ads);
            }, l::onError);
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
            Loader.<KsSplashScreenAd>load(scene, Splash::new, ads -> {
                l.onRequestResult(1);
                l.onSplashScreenAdLoad(ads.get(0));
            }, l::onError);
        }

        @Override
        public void loadDrawAd(KsScene scene, DrawAdListener l) {
            load(scene, Draw::new, l::onDrawAdLoad, l::onError);
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
            Loader.<KsRewardVideoAd>load(scene, Reward::new, ads -> {
                l.onRewardVideoResult(ads);
                l.onRewardVideoAdLoad(ads);
            }, l::onError);
        }

        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
            Loader.<KsFullScreenVideoAd>load(scene, FullScreen::new, ads -> {
                l.onFullScreenVideoResult(ads);
                l.onFullScreenVideoAdLoad(ads);
            }, l::onError);
        }
    }

    /** What every ad has: price, extra info and the notices it was sent. */
    public static class Ad implements KsBiddingAd {
        private final int price;
        private final Map<String, Object> extra = new HashMap<>();
        protected boolean shown;
        public Object[] win, loss;

        Ad(KsScene scene) {
            String posId = String.valueOf(scene.getPosId());
            price = AdStandIn.price(posId);
            extra.put("llsid", AdStandIn.requestId(posId));
        }

        @Override
        public int getECPM() {
            return price;
        }

        /**
         * Always gives 2 here, unlike the Kuaishou SDK, which gives each ad's own interaction
         * type.
         */
        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return extra;
        }

        @Override
        public void setBidEcpm(int ecpm, long winPrice) {
            win = new Object[]{ecpm, winPrice};
        }

        @Override
        public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
            loss = new Object[]{status, reason};
        }

        public boolean isAdEnable() {
            return !shown;
        }

        /** A plain view that runs the steps once it is attached to a window. */
        static View view(Context context, Runnable... steps) {
            return new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    AdStandIn.play(steps);
                }
            };
        }
    }

    public static class Feed extends Ad implements KsFeedAd {
        private AdInteractionListener listener;

        Feed(KsScene scene) {
            super(scene);
        }

        @Override
        public View getFeedView(Context context) {
            AdInteractionListener l = listener;
            return l == null ? view(context) : view(context, l::onAdShow, AdStandIn.click(l::onAdClicked));
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
        }
    }

    public static class Interstitial extends Ad implements KsInterstitialAd {
        private AdInteractionListener listener;

        Interstitial(KsScene scene) {
            super(scene);
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            AdInteractionListener l = listener;
            if (l != null) AdStandIn.play(l::onAdShow, l::onVideoPlayStart, AdStandIn.click(l::onAdClicked),
                    l::onVideoPlayEnd, l::onAdClosed, l::onPageDismiss);
        }
    }

    public static class Splash extends Ad implements KsSplashScreenAd {
        Splash(KsScene scene) {
            super(scene);
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener l) {
            shown = true;
            return view(context, l::onAdShowStart, AdStandIn.click(l::onAdClicked), l::onAdShowEnd);
        }
    }

    public static class Draw extends Ad implements KsDrawAd {
        private AdInteractionListener listener;

        Draw(KsScene scene) {
            super(scene);
        }

        @Override
        public View getDrawView(Context context) {
            AdInteractionListener l = listener;
            return l == null ? view(context) : view(context, l::onAdShow, l::onVideoPlayStart,
                    AdStandIn.click(l::onAdClicked), l::onVideoPlayEnd);
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
        }
    }

    public static class Reward extends Ad implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        Reward(KsScene scene) {
            super(scene);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            RewardAdInteractionListener l = listener;
            if (l != null) AdStandIn.play(l::onVideoPlayStart, AdStandIn.click(l::onAdClicked), AdStandIn.VIDEO,
                    l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss);
        }
    }

    public static class FullScreen extends Ad implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        FullScreen(KsScene scene) {
            super(scene);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) AdStandIn.play(l::onVideoPlayStart, AdStandIn.click(l::onAdClicked), AdStandIn.VIDEO,
                    l::onVideoPlayEnd, l::onPageDismiss);
        }
    }
}
