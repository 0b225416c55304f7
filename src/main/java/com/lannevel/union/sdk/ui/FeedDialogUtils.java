package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener;
import com.lannevel.union.sdk.UnionRewardVideoAd.UnionRewardAdInteractionListener;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.adapter.KsFeedInteractionListener;
import com.lannevel.union.sdk.adapter.KsFeedRenderListener;
import com.lannevel.union.sdk.adapter.KsSplashFullScreenListener;
import com.lannevel.union.sdk.adapter.SspExpressCloseListener;
import com.lannevel.union.sdk.adapter.SspExpressDislikeListener;
import com.lannevel.union.sdk.adapter.SspExpressDownloadWindowListener;
import com.lannevel.union.sdk.adapter.SspExpressFeedListener;
import com.lannevel.union.sdk.adapter.TtExpressFeedListener;
import com.lannevel.union.sdk.adapter.TtFeedDislikeCallback;
import com.lannevel.union.sdk.adapter.TtFeedDownloadListener;
import com.lannevel.union.sdk.adapter.TtSplashDownloadListener;
import com.lannevel.union.sdk.adapter.TtSplashFullScreenListener;
import com.lannevel.union.sdk.adapter.UnionFullScreenVideoAdImpl;
import com.lannevel.union.sdk.cache.AdFetchDispatcher;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache.UnionAdCacheSelector;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's full-screen dialog, which shows a feed or splash ad in place of a full-screen video, and
 * the watch-again dialog after a reward video, through which the reward video's close reaches the game.
 *
 * <p>The full-screen dialog binds the ad's listeners (the network listener classes in the adapter
 * package) and sets the ad's {@code renderListener}, whose render failure ends the dialog. A splash
 * ends itself through its own close; a feed ad is closed with the dialog's close button (or by its
 * network), and the dialog then reports the exposure and the close, decides the reward from the time
 * on screen as a full-screen video does, tells the listener and preloads the next video. A feed ad
 * that fails to render is reported as such and told to the listener as a video error.
 */
public final class FeedDialogUtils {
    private static final String TAG = "UAD_FEED_LOG";
    private static Dialog feedDialog;

    private FeedDialogUtils() {
    }

    /** What the ad shown in the dialog reports of its rendering; a failure (or an end) closes the dialog. */
    public interface AdRenderListener {
        void onRenderFail(String message);

        void onRenderSuccess();
    }

    public static void showFeedDialog(Activity activity, UnionFullScreenVideoAdImpl ad, UnionFullScreenAdInteractionListener listener) {
        ViewGroup container = open(activity, ad, listener, true);
        if (container == null) {
            return;
        }
        AdRenderListener render = ad.renderListener;
        if ("tt".equalsIgnoreCase(ad.adSource) && ad.ttFeedAd != null) {
            TTNativeExpressAd tt = ad.ttFeedAd;
            tt.setExpressInteractionListener(new TtExpressFeedListener(ad, listener, render));
            tt.setDislikeCallback(activity, new TtFeedDislikeCallback(ad));
            if (tt.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                tt.setDownloadListener(new TtFeedDownloadListener(ad));
            }
            add(container, tt.getExpressAdView());
            tt.render();
        } else if ("gdt".equalsIgnoreCase(ad.adSource) && ad.gdtFeedView != null) {
            // The loader's own listener reports this ad and its render through renderListener.
            add(container, ad.gdtFeedView);
            ad.gdtFeedView.render();
        } else if ("ks".equalsIgnoreCase(ad.adSource) && ad.ksFeedAd != null) {
            ad.ksFeedAd.setAdInteractionListener(new KsFeedInteractionListener(ad, listener));
            KsFeedAd.AdRenderListener ksRender = new KsFeedRenderListener(ad, render);
            View view = ad.ksFeedAd.getFeedView(activity);
            if (view == null) {
                ksRender.onAdRenderFailed(-1, "no feed view");
            } else {
                add(container, view);
                ksRender.onAdRenderSuccess(view);
            }
        } else if ("ssp".equalsIgnoreCase(ad.adSource) && ad.sspFeedAd != null) {
            ExpressResponse ssp = ad.sspFeedAd;
            ssp.setAdCloseListener(new SspExpressCloseListener(ad));
            ssp.setAdPrivacyListener(new SspExpressDownloadWindowListener(ad));
            ssp.setAdDislikeListener(new SspExpressDislikeListener(ad));
            ssp.setInteractionListener(new SspExpressFeedListener(ad, listener, render));
            add(container, ssp.getExpressAdView());
            ssp.render();
        } else {
            render.onRenderFail("no feed ad");
        }
    }

    public static void showSplashFullDialog(Activity activity, UnionFullScreenVideoAdImpl ad, UnionFullScreenAdInteractionListener listener) {
        ViewGroup container = open(activity, ad, listener, false);
        if (container == null) {
            return;
        }
        AdRenderListener render = ad.renderListener;
        if ("tt".equalsIgnoreCase(ad.adSource) && ad.ttSplashAd != null) {
            CSJSplashAd tt = ad.ttSplashAd;
            tt.setSplashAdListener(new TtSplashFullScreenListener(ad, listener, render));
            if (tt.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                tt.setDownloadListener(new TtSplashDownloadListener(ad));
            }
            add(container, tt.getSplashView());
        } else if ("gdt".equalsIgnoreCase(ad.adSource) && ad.gdtSplashAd != null) {
            ad.gdtSplashAd.showFullScreenAd(container);
        } else if ("ks".equalsIgnoreCase(ad.adSource) && ad.ksSplashAd != null) {
            add(container, ad.ksSplashAd.getView(activity, new KsSplashFullScreenListener(ad, render)));
        } else if ("ssp".equalsIgnoreCase(ad.adSource) && ad.sspSplashAd != null) {
            ad.sspSplashAd.show(container);
        } else if ("smb".equalsIgnoreCase(ad.adSource) && ad.smbSplashAd != null) {
            ad.smbSplashAd.show(container);
        } else {
            render.onRenderFail("no splash ad");
        }
    }

    public static void dismissFeedDialog() {
        Dialog dialog = feedDialog;
        feedDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                BLogger.e(TAG, "feed dialog not dismissed: " + e.getMessage());
            }
        }
    }

    /**
     * After a reward video closes: when its slot offers another view ({@code adWatchAgainType}), asks
     * on the game's activity whether to watch again. Yes tells {@code onWatchAgain}, and the next ad
     * then counts as the second view (index 2); no, or no offer, tells {@code onAdClose}. The close of
     * the second view offers nothing and ends the count.
     */
    public static void showAgainDialog(final UnionRewardAdInteractionListener listener, AdInfo2 adInfo) {
        if (listener == null) {
            return;
        }
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        boolean offer = !UnionAdCacheManager.feedDialogShown && adInfo != null && adInfo.adWatchAgainType > 0
                && activity != null && !activity.isFinishing();
        UnionAdCacheManager.feedDialogShown = false;
        if (!offer) {
            listener.onAdClose();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ad_watch_again_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ad_watch_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnionAdCacheManager.feedDialogShown = true;
                        listener.onWatchAgain();
                    }
                })
                .setNegativeButton(R.string.ad_watch_again_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClose();
                    }
                })
                .show();
    }

    /** Opens the dialog over the activity and sets the ad's render listener; null when it cannot show. */
    private static ViewGroup open(Activity activity, final UnionFullScreenVideoAdImpl ad,
                                  final UnionFullScreenAdInteractionListener listener, final boolean feed) {
        dismissFeedDialog();
        if (activity == null || activity.isFinishing()) {
            AdReporter.reportAdNoShow(ad.getAdInfo(), ad.adSource);
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.union_feed_dialog);
        dialog.setCancelable(false);
        View close = dialog.findViewById(R.id.feedDialogClose);
        close.setVisibility(feed ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFeedDialog();
            }
        });
        final boolean[] renderFailed = {false};
        ad.renderListener = new AdRenderListener() {
            @Override
            public void onRenderFail(String message) {
                BLogger.d(TAG, "feed dialog ends: " + message);
                if (feedDialog == dialog) {
                    if (feed) {
                        // A feed ad that fails to render was never shown: no exposure or close.
                        renderFailed[0] = true;
                        AdReporter.reportAdRenderFailed(message);
                        if (listener != null) {
                            listener.onVideoError();
                        }
                        AdFetchDispatcher.preloadVideoAd(ad.getAdInfo());
                    }
                    dismissFeedDialog();
                }
            }

            @Override
            public void onRenderSuccess() {
                BLogger.d(TAG, "feed dialog ad rendered");
            }
        };
        final long shownAt = System.currentTimeMillis();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (feed && !renderFailed[0]) {
                    feedClosed(ad, listener, System.currentTimeMillis() - shownAt);
                }
                ad.destroyAds();
            }
        });
        feedDialog = dialog;
        dialog.show();
        return dialog.findViewById(R.id.feedDialogContainer);
    }

    private static void feedClosed(UnionFullScreenVideoAdImpl ad, UnionFullScreenAdInteractionListener listener, long duration) {
        AdInfo2 adInfo = ad.getAdInfo();
        AdReporter.reportAdExposure(adInfo, duration);
        AdReporter.reportAdClose(adInfo);
        boolean reward = UnionAdCacheSelector.isRewardTimeReached(adInfo, duration);
        if (reward) {
            AdReporter.reportAdReward(adInfo);
        }
        if (listener != null) {
            listener.onRewardVerify(reward, 0, "");
            listener.onAdClose();
        }
        AdFetchDispatcher.preloadVideoAd(adInfo);
    }

    private static void add(ViewGroup container, View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
