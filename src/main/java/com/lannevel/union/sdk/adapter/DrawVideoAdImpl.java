/*
 * Adapts one loaded draw-style video ad from any of five sources to the UnionDrawVideoAd
 * interface: the adx LiquidDrawVideoAd, a TT draw feed ad, a TT express ad, a KS draw ad or a GDT
 * unified native ad, keyed by the source tag each constructor sets. setInteractionListener does
 * the real rendering: it builds or fetches the view, registers the SDK click, show, video and
 * download callbacks, and reports render success. render then starts the adx video or the TT
 * detail animation. SDK callbacks fan out to the caller's listeners, to AdReporter and to a
 * draw-ad preload for the slot, while scene-1 countdowns share one static CountDownTimer.
 */
package com.lannevel.union.sdk.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.cache3.AdReporter;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance sets only one of the five ad fields. Every getter and every rendering branch tests
 * the source tag together with that field, so a tag whose ad field is null falls through to the
 * default return value.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Static, so one timer is shared by every instance. Starting a countdown for one ad cancels
     * whatever countdown another instance had running, and release on any instance stops it.
     */
    static CountDownTimer videoCountDownTimer;
    /**
     * Wall-clock milliseconds at construction; getCacheTime and isValid measure the ad's age from
     * this value.
     */
    private long createTime = 0;
    /**
     * One of "tt", "ks", "adx" or "gdt", fixed by the constructor and always compared
     * case-insensitively. getSource returns this tag, while source() reads adInfo instead.
     */
    private String source;
    private LiquidDrawVideoAd adxDrawAd;
    private TTDrawFeedAd ttFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAdData;

    /**
     * Per-ad data used for reporting, ids, titles and durations. videoDuration holds milliseconds:
     * getVideoDuration divides it by 1000, and the countdowns pass it straight to CountDownTimer.
     */
    AdInfo2 adInfo;

    /**
     * Only the first listener given to setInteractionListener is kept. release clears it, so SDK
     * callbacks that arrive afterwards skip forwarding.
     */
    InteractionListener interactionListener;
    VideoListener videoListener;
    CustomItemClickListener customItemClickListener;
    /**
     * Holder for the full TT feed layout, used when scene is not 1, 2 or 3. render depends on it,
     * and the delayed runnables check it for null because release clears it.
     */
    DrawVideoAdViewHolder viewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Holder for the compact TT feed layout used in scenes 1, 2 and 3; setInteractionListener
     * creates it.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * The view built for TT feed and GDT ads in setInteractionListener and returned by
     * getDrawView. It is null before that call and after release.
     */
    private View drawView;

    UnionAdSlot adSlot;

    /**
     * Animator for the TT detail panel. render cancels any earlier one before it starts a new one,
     * so two animators never drive ll_ad_detail at once.
     */
    private Animator detailAnimator;
    /**
     * Milliseconds left on the scene-1 countdown. Each tick subtracts 1000, so a pause keeps the
     * balance and a resume can start a new timer for only the rest. Example: 15000 at start, seven
     * ticks, then a pause leaves 8000.
     */
    long remainingTime;
    /**
     * Start of the current play stretch in milliseconds. Pause callbacks report now minus this
     * value as exposure time and then zero it; start and resume callbacks set it again.
     */
    long playStartTime = 0;
    /**
     * Picks the layout variant. For GDT, 0 shows the detail card, 1 adds the reward text and
     * countdown label, and 3 hides the info container until it slides in after exposure. For TT
     * feed, 1 to 3 use the compact layout and any other value uses the full layout.
     */
    int scene;


    /**
     * TT draw feed constructor. It is the only constructor that reads the scene from the slot, so
     * slot must not be null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd _ttFeedAd, AdInfo2 _adInfo, UnionAdSlot slot) {
        source = "tt";
        ttFeedAd = _ttFeedAd;
        adInfo = _adInfo;
        createTime = System.currentTimeMillis();
        adSlot = slot;
        scene = slot.getScene();
    }

    /**
     * TT express constructor. scene keeps its default of 0, and the express path never reads it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd _ttExpressAd, AdInfo2 _adInfo, UnionAdSlot slot) {
        source = "tt";
        ttExpressAd = _ttExpressAd;
        adInfo = _adInfo;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    /**
     * KS constructor. The scene comes from the caller rather than from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd _ksDrawAd, AdInfo2 _adInfo, int _scene, UnionAdSlot slot) {
        source = "ks";
        ksDrawAd = _ksDrawAd;
        adInfo = _adInfo;
        scene = _scene;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    /**
     * adx constructor. scene stays 0, and neither adx branch reads it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adxDrawVideoAd, AdInfo2 _adInfo, UnionAdSlot slot) {
        source = "adx";
        adxDrawAd = adxDrawVideoAd;
        adInfo = _adInfo;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    /**
     * GDT constructor. The scene given here selects the layout variant that createGdtAdView
     * builds.
     */
    public DrawVideoAdImpl(NativeUnifiedADData adData, AdInfo2 _adInfo, int _scene, UnionAdSlot slot) {
        source = "gdt";
        gdtAdData = adData;
        adInfo = _adInfo;
        scene = _scene;
        adSlot = slot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Converts density-independent pixels to physical pixels with the display density of the given
     * context.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 2.75, 16 dp gives
        // 44.0 + 0.5, truncated to 44, and 28 dp gives 77.5, truncated to 77.
        return (int) (dp * density + 0.5F);
    }


    /**
     * Inflates the GDT layout, fills it according to scene and binds click and creative views. For
     * video ads it then attaches the media view, and in every case it sets an event listener that
     * forwards exposure, click, error and app-status changes. It returns null only for null data;
     * setInteractionListener stores the result as drawView.
     */
    private View createGdtAdView(final NativeUnifiedADData _adData) {
        if (_adData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        // The view is inflated with no parent, and the caller adds the returned view to its own
        // hierarchy.
        View adView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(adView);
        // Layout setup and binding share one try block. An exception stops the remaining setup and
        // skips bindAdToView, but the media and event listeners below are still attached.
        try {
            // Scene 3 starts with the info container hidden; the exposure handler later slides it
            // into view.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the container with the reward text. The countdown label is shown only
            // when adInfo carries a positive videoDuration. Every other scene shows the ad title
            // and hides the label.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(_adData.getTitle());
            }
            // These lists go to bindAdToView. Scene 0 fills them from the detail card; the other
            // scenes fill them from the title and action rows.
            java.util.List<View> adClickViews = new java.util.ArrayList<>();
            final java.util.List<View> creativeViews = new java.util.ArrayList<>();
            // Scene 0 replaces the info container with the detail card. The card's action text
            // depends on whether the ad is an app ad.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                // The app name comes from getAppMiitInfo when that returns a non-empty name;
                // otherwise it falls back to adInfo.appName.
                String appName = "";
                if (_adData.getAppMiitInfo() != null) {
                    appName = _adData.getAppMiitInfo().getAppName();
                }

                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(_adData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(_adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon is bound as a creative view and the action text as a click view, so the
                // SDK handles taps on both.
                creativeViews.add(gdtViewHolder.iv_app_icon);
                adClickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(_adData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // The close button only hides the card; the ad stays bound to the container.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // The other scenes use the title row and the action row. The action text set here
                // is an initial value that onADStatusChanged later overwrites.
                gdtViewHolder.ad_title.setText(_adData.getTitle());
                gdtViewHolder.ad_action.setText(_adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Stores the icon URL on adInfo, which is the object handed to the confirmation
                // dialog below.
                adInfo.appIconUrl = _adData.getIconUrl();
                // For non-app ads, the title row is a creative view that the SDK handles. For app
                // ads, it opens a confirmation dialog instead of acting at once.
                if (!_adData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming calls performClick on layoutAction, a registered click
                            // view, so the SDK runs its own click handling. Both buttons also
                            // notify customItemClickListener when one is set.
                            Dialog dialog_sure = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            // onTitleClick fires before the dialog is shown and receives the GDT
                            // ad pattern type.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(_adData.getAdPatternType());
                            }
                            // The dialog is shown only while the current activity exists and is
                            // neither destroyed nor finishing, so no window is opened on an
                            // activity that is going away.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())
                                dialog_sure.show();
                        }
                    });
                }
                // The action row is a click view in every non-zero scene, for app and non-app ads
                // alike.
                adClickViews.add(gdtViewHolder.layoutAction);
            }
            // Attaches the ad to layout_container_ad and registers the click and creative lists
            // built above.
            _adData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, adClickViews, creativeViews);
        } catch (Exception e) {
            new StringBuilder("gdtAdViewHolder.exception=").append(e.getMessage());
        }


        // Only native video ads get a media view. The options autoplay always, play with sound in
        // the feed, mute the detail page and hide the SDK progress bar.
        if (_adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            videoOptionBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            videoOptionBuilder.setAutoPlayMuted(false);
            videoOptionBuilder.setDetailPageMuted(true);
            videoOptionBuilder.setNeedProgressBar(false);
            _adData.bindMediaView(gdtViewHolder.video_layout, videoOptionBuilder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoError(AdError error) {
                    // Both error arguments passed to the listener carry the same GDT error code;
                    // the report joins the code and the message with a colon.
                    if (videoListener != null) {
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdReporter.reportAdErrorBySlotId(adInfo.slotId, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {
                    // Completion is reported before the listener runs. The label is then forced to
                    // 0s, replacing whatever the countdown last showed.
                    AdReporter.reportAdComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoPause() {
                    // Exposure time is the current play stretch: now minus playStartTime, which
                    // onVideoStart or onVideoResume set. The timer is cancelled, but remainingTime
                    // keeps its balance for the resume.
                    AdReporter.reportAdExposure(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (videoCountDownTimer != null) {
                        videoCountDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    // Resuming restarts the exposure clock and replaces the shared timer with one
                    // that counts only remainingTime. With no balance left, no timer is restarted.
                    // This restart does not check the scene.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    if (videoCountDownTimer != null) {
                        videoCountDownTimer.cancel();
                        videoCountDownTimer = null;
                    }
                    if (remainingTime > 0) {
                        // 1000 ms interval. Each tick shows the whole seconds left, for example
                        // 7999 ms shows 7s, and subtracts 1000 from remainingTime so that a later
                        // pause and resume continue from there.
                        videoCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    // A negative remainder is shown as 0s. Label errors are
                                    // swallowed, so a tick never throws out of the timer.
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Playback start resets the exposure clock. In scene 1 with a positive
                    // duration, it starts the countdown from the full videoDuration after
                    // cancelling any timer left in the shared field, including one started by
                    // another ad.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (videoCountDownTimer != null) {
                            videoCountDownTimer.cancel();
                            videoCountDownTimer = null;
                        }
                        remainingTime = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        videoCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

        // The event listener is set whether or not the binding in the try block succeeded.
        _adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure forwards onAdShow, reports both show and impression, and asks
                // UnionAdCacheManager to preload draw ads for this slot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportAdShow(adInfo);
                AdReporter.reportAdImpress(adInfo);
                UnionAdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                // In scene 3, the hidden info container slides up into place from one container
                // height below. The code waits 3000 ms, builds a 400 ms TranslateAnimation, then
                // waits another 500 ms, so the container appears about 3.5 s after exposure.
                final RelativeLayout target = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (target != null) {
                    try {
                        if (scene == 3) {
                            target.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (target != null) {
                                        Animation animation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0f,
                                                Animation.RELATIVE_TO_SELF, 0f,
                                                Animation.RELATIVE_TO_SELF, 1f,
                                                Animation.RELATIVE_TO_SELF, 0f);
                                        animation.setDuration(400);
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setVisibility(View.VISIBLE);
                                                target.startAnimation(animation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onADClicked() {
                // Clicks are forwarded with a null view and type 0, then reported.
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportAdClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // GDT ad errors reach the caller as onRenderFail with the SDK message and code;
                // nothing is sent to AdReporter here.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Keeps both action labels in step with the app download state. Non-app ads always
                // show the landing label and return early.
                try {
                    if (!_adData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Status 0 and 32 show the download label, 1 the open label, 4 the download
                    // progress, and 8 and 16 each a fixed text. Any other value shows the landing
                    // label.
                    int appStatus = _adData.getAppStatus();
                    if (appStatus == 0) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                        gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                    } else if (appStatus == 1)
                    //打开
                    {
                        gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                        gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                    } else if (appStatus == 4)
                    //现在下载
                    {
                        // The progress value is placed between a fixed prefix and a percent sign,
                        // so 42 ends in 42%.
                        int progress = _adData.getProgress();
                        gdtViewHolder.ad_action.setText("下载" + progress + "%");
                        gdtViewHolder.tv_video_ad_action.setText("下载" + progress + "%");
                    } else if (appStatus == 8)
                    //安装
                    {
                        gdtViewHolder.ad_action.setText("安装");
                        gdtViewHolder.tv_video_ad_action.setText("安装");
                    } else if (appStatus == 16)
                    //下载失败，重新下载
                    {
                        gdtViewHolder.ad_action.setText("下载失败，重新下载");
                        gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                    } else if (appStatus == 32) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                        gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                    } else {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                    }
                } catch (Exception e) {
                }
            }
        });


        return adView;
    }

    @Override
    public void destroy() {
        // Frees the GDT and TT feed ads through their SDKs. release covers the adx, express and KS
        // objects and the views, so the two methods free different things.
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
    }


    @Override
    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as text, by integer division: an ad created 125400 ms ago gives
        // "125".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getCpm() {
        // The cpm string is passed through unchanged; without adInfo the result is "0".
        if (adInfo != null)
            return adInfo.cpm;
        else
            return "0";
    }

    @Override
    public View getDrawView() {
        // adx and express views come straight from the SDK objects. The KS view is requested from
        // the SDK with the current activity on every call. TT feed and GDT return drawView, which
        // stays null until setInteractionListener has built it.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        // adx asks its SDK object for the id; the other sources return adInfo.unitId. An empty
        // string covers a null ad or a null adInfo.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.unitId;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.unitId;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.unitId;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 stands in for an unknown product type when no adInfo is attached.
        if (adInfo == null) {
            return -1;
        } else {
            return adInfo.proType;
        }
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        // Only adx reads the title from the SDK; the other sources use the title stored in adInfo.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // adx reports its own duration. For the others, adInfo.videoDuration is in milliseconds
        // and is returned in seconds, so 15000 gives 15.0.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        // Without adInfo there is no waterfall sort value, and an empty string is returned.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, 1,200,000 ms. A positive adInfo.validTime in
        // milliseconds replaces it. Example: with validTime 300000, an ad created 301 s ago is no
        // longer valid.
        long limit = 60 * 1000 * 20;
        if (adInfo != null && adInfo.validTime > 0) {
            limit = adInfo.validTime;
        }
        return (System.currentTimeMillis() - createTime) < limit;
    }

    @Override
    public void release() {
        // Drops the SDK objects, views, animator, listeners and the shared countdown. The adx and
        // express ads are destroyed, the TT feed and KS references are only cleared, and the GDT
        // data is left for destroy.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttFeedAd != null) {
            ttFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        viewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Cancelling the static timer also stops a countdown started by any other instance.
        if (videoCountDownTimer != null) {
            videoCountDownTimer.cancel();
            videoCountDownTimer = null;
        }
        // Listeners are cleared last, so SDK callbacks that still arrive find them null and skip
        // forwarding. Clearing interactionListener also lets a later setInteractionListener call
        // take effect again.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        // adx playback is posted to the main looper, so render can be called from any thread. The
        // call returns before the video starts.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }

        // TT feed does work here only outside scenes 1 to 3, and it needs the viewHolder that
        // setInteractionListener creates, so that call must come first.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            if (scene == 1 || scene == 2 || scene == 3) {

            } else {
                // Resets to the start state: the button is hidden and unselected, the card is
                // hidden and parked 1000 px to the left, and the detail panel is at rest. Repeated
                // renders therefore replay the same sequence.
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                viewHolder.rl_ad_detail_card.clearAnimation();
                viewHolder.ll_ad_detail.setTranslationX(0);
                viewHolder.ll_ad_detail.clearAnimation();
                viewHolder.btn_video_ad_action.setSelected(false);
                // The animator is loaded from resources and aimed at ll_ad_detail. Its start
                // schedules the button steps, and its end brings in the card.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(viewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The button appears 3 s after the detail animation starts and switches to
                        // its selected state at 5 s. Each runnable checks viewHolder, because
                        // release may clear it before the delay ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder != null) viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3 * 1000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder != null) viewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5 * 1000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The card becomes visible only after the detail animator ends, then
                        // slides in over 300 ms. Nothing once released.
                        if (viewHolder == null) return;
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                detailAnimator.start();
            }
        }
    }

    @Override
    public void resume() {
        // Only GDT data has a resume call here; the other sources do nothing.
        if (gdtAdData != null)
            gdtAdData.resume();
    }


    @Override
    public void setAdInfo(AdInfo2 adInfo) {
        // Replaces the data object; every later report, getter and dialog uses the new one.
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    /**
     * Builds and binds the view for the current source and reports render success. TT feed, GDT,
     * express and KS ads are actually rendered here, not in render. Only the first call takes
     * effect: once interactionListener is set, later calls return at once.
     */
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if (interactionListener != null) return;
        interactionListener = listener;
        // For adx, only render success is forwarded from its listener; the show, click and failure
        // callbacks are left empty. Rendering starts right after the listener is attached.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View bannerView, int type) {
                }

                @Override
                public void onAdClicked(View bannerView, int type) {
                }

                @Override
                public void onRenderSuccess(View adView, float width, float height) {
                    listener.onRenderSuccess(adView, width, height);
                }

                @Override
                public void onRenderFail(View bannerView, String msg, int code) {
                }

            });
            adxDrawAd.render();
            return;
        }

        // For TT feed, scenes 1 to 3 use the compact TT layout with ttViewHolder. Every other
        // scene uses the full layout with viewHolder, the detail card and the progress bar.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            View adView = null;
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    adView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(adView);
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's video view is fetched now and added to video_layout at the end,
                    // after all listeners are registered.
                    final View videoAdView = ttFeedAd.getAdView();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    // The cover image is loaded only when the SDK supplies both an image and its
                    // URL.
                    if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttFeedAd.getTitle());

                    // The action label depends only on whether the interaction type is download.
                    ttViewHolder.ad_action.setText(ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttFeedAd.getTitle());
                    }

                    // The container and the action row are always click views, and for
                    // non-download ads the title row is one too. creativeViews stays empty.
                    final java.util.List<View> clickViews = new java.util.ArrayList<>();
                    clickViews.add(ttViewHolder.layout_container_ad);
                    final java.util.ArrayList<View> creativeViews = new java.util.ArrayList<>();
                    if (ttFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViews.add(ttViewHolder.layoutTitle);
                    } else {
                        // For download ads, the title row opens a confirmation dialog, and its
                        // download button clicks layoutAction so the SDK handles the download
                        // through a registered click view. clickedAd captures the ad, so
                        // onTitleClick still gets its interaction type.
                        final TTDrawFeedAd clickedAd = ttFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                Dialog dialog_sure = UnionSDKDialog.showDownloadSureDialog(context,
                                        new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                            @Override
                                            public void onCancel() {
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onCancel();
                                                }
                                            }

                                            @Override
                                            public void onDownload() {
                                                ttViewHolder.layoutAction.performClick();
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onDownload();
                                                }
                                            }
                                        }, adInfo);
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(clickedAd.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())
                                    dialog_sure.show();
                            }
                        });
                    }
                    clickViews.add(ttViewHolder.layoutAction);
                    // Creative clicks are reported and forwarded as onAdClick with type 0.
                    // onAdClicked is left empty, so only creative clicks are counted.
                    ttFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportAdClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportAdShow(adInfo);
                            AdReporter.reportAdImpress(adInfo);
                            UnionAdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                            // In scene 3, the same delayed slide-in as the GDT path runs: 3000 ms,
                            // then 500 ms, then a 400 ms upward translation of the info container.
                            final RelativeLayout target = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                            if (target != null) {
                                try {
                                    if (scene == 3) {
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (target != null) {
                                                    Animation animation = new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0f,
                                                            Animation.RELATIVE_TO_SELF, 0f,
                                                            Animation.RELATIVE_TO_SELF, 1f,
                                                            Animation.RELATIVE_TO_SELF, 0f);
                                                    animation.setDuration(400);
                                                    target.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            target.setVisibility(View.VISIBLE);
                                                            target.startAnimation(animation);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }
                    });
                    // Video callbacks forward to videoListener and track playStartTime for
                    // exposure reports. In scene 1 with a positive duration, start also runs the
                    // shared countdown on ttViewHolder's label.
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int errorExtra) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, errorExtra);
                            }
                            // The error report joins the SDK's error code and extra value with a
                            // colon.
                            AdReporter.reportAdErrorBySlotId(adInfo.slotId, "tt", 60009, errorCode + ":" + errorExtra);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (videoCountDownTimer != null) {
                                    videoCountDownTimer.cancel();
                                    videoCountDownTimer = null;
                                }
                                remainingTime = (long) adInfo.videoDuration;
                                videoCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                videoCountDownTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Pause reports the stretch since start or continue, then cancels the
                            // countdown. The continue callback below restarts only the exposure
                            // clock.
                            AdReporter.reportAdExposure(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (videoCountDownTimer != null) {
                                videoCountDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportAdComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Each listener instance reports download start on the first active callback
                    // and install start on the first finished callback, however often the SDK
                    // repeats them. The finished callback also registers an install listener for
                    // adInfo.packageName.
                    if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {

                            private boolean activeReported = false;
                            private boolean finishReported = false;


                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdReporter.reportAdDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported) {
                                    AdReporter.reportAdInstallStart(adInfo);
                                    if (adInfo != null) {
                                        TtUnionAdapter.registerInstallListener(adInfo.packageName, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }


                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // removeAllViews runs first, so a repeated build never stacks two video views.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoAdView);
                }
            } else {
                if (ttFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    // Full layout: head and app icons, nickname, description with an inline logo,
                    // progress bar, a detail card with a close button, and a floating action
                    // button.
                    adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(adView);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    final View videoAdView = ttFeedAd.getAdView();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    // The icon URL is loaded into both the head icon and the app icon. Without a
                    // URL, the SDK's ad logo bitmap fills both.
                    if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(ttFeedAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ttFeedAd.getAdLogo());
                    }
                    if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }
                    viewHolder.user_nick_name.setText(ttFeedAd.getTitle());
                    viewHolder.tv_app_name.setText(ttFeedAd.getTitle());
                    viewHolder.tv_desc.setText(ttFeedAd.getDescription());
                    viewHolder.tv_app_desc.setText(ttFeedAd.getDescription());
                    // Appends an inline logo to the description. The text " ad" gets an ImageSpan
                    // over its last two characters, so the space stays as a gap and the drawable,
                    // sized 28 by 16 dp, replaces "ad".
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan drawableSpan = new ImageSpan(drawable);
                    SpannableString spanString = new SpannableString(" ad");
                    spanString.setSpan(drawableSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_desc.append(spanString);

                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(videoAdView);
                    // The progress bar maximum is the duration in milliseconds, derived from
                    // seconds given as a double: 15.3 s gives 15300.
                    double vd = ttFeedAd.getVideoDuration();
                    int duration = (int) (vd * 1000);
                    viewHolder.pb_ad.setMax(duration);

                    // Close slides the card 1000 px to the left over 300 ms. When that ends, the
                    // detail panel slides back to 0 only if the card is still at -1000, meaning no
                    // other animation has moved it in the meantime.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            }).start();
                        }
                    });
                    // The card label starts selected. If the SDK button text equals the
                    // view_detail string, " >" is appended on both the button and the card label.
                    viewHolder.tv_video_ad_action.setSelected(true);
                    if (context.getResources().getString(R.string.view_detail).equals(ttFeedAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText());
                        viewHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText());
                    }

                    // The container, the floating button and the card label are click views;
                    // creativeViews stays empty.
                    final List<View> clickViews = new ArrayList<>();
                    clickViews.add(viewHolder.layout_container_ad);
                    final ArrayList<View> creativeViews = new ArrayList<>();
                    clickViews.add(viewHolder.btn_video_ad_action);
                    clickViews.add(viewHolder.tv_video_ad_action);
                    ttFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportAdClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        // The full layout has no scene-3 slide-in. Show is forwarded, reported as
                        // show and impression, and triggers the preload for the slot.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportAdShow(adInfo);
                            AdReporter.reportAdImpress(adInfo);
                            UnionAdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                        }

                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }
                    });
                    // Same forwarding and exposure tracking as the compact path, but without any
                    // countdown.
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int errorExtra) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, errorExtra);
                            }
                            AdReporter.reportAdErrorBySlotId(adInfo.slotId, "tt", 60009, errorCode + ":" + errorExtra);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdReporter.reportAdExposure(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportAdComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {

                            private boolean activeReported = false;
                            private boolean finishReported = false;


                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdReporter.reportAdDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported) {
                                    AdReporter.reportAdInstallStart(adInfo);
                                    if (adInfo != null) {
                                        TtUnionAdapter.registerInstallListener(adInfo.packageName, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }


                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            }
            // The built view becomes drawView, and render success is reported at once with a 0 by
            // 0 size because the view is already complete.
            drawView = adView;
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            // GDT also builds its view synchronously and reports success the same way.
            drawView = createGdtAdView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // Express ads render inside the SDK. Listeners are attached first, then render is called,
        // and success or failure arrives later through onRenderSuccess or onRenderFail with the
        // SDK's size.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdReporter.reportAdClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdReporter.reportAdShow(adInfo);
                    AdReporter.reportAdImpress(adInfo);
                    UnionAdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // The express video callbacks mirror the feed ones: they forward to videoListener,
            // track playStartTime for exposure, and report completion and errors.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdReporter.reportAdErrorBySlotId(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdReporter.reportAdExposure(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdReporter.reportAdComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // The download listener follows the same once-only rule: the first active callback
            // reports download start, and the first finished callback reports install start and
            // registers the install listener.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {

                    private boolean activeReported = false;
                    private boolean finishReported = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdReporter.reportAdDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdReporter.reportAdInstallStart(adInfo);
                            if (adInfo != null) {
                                TtUnionAdapter.registerInstallListener(adInfo.packageName, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }


                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            ttExpressAd.render();
            return;
        }

        // KS reports render success before any KS listener is attached. The success call passes
        // the view from the SDK for the current activity, the screen width in dp and the height
        // from UIUtils.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            // KS callbacks forward clicks and shows with a null view and type 0, and report them
            // the same way as the other sources.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdReporter.reportAdClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdReporter.reportAdShow(adInfo);
                    AdReporter.reportAdImpress(adInfo);
                    UnionAdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // In scene 1 with a positive duration, play start runs the shared countdown
                    // from the full videoDuration and updates ksViewHolder's label.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (videoCountDownTimer != null) {
                            videoCountDownTimer.cancel();
                            videoCountDownTimer = null;
                        }
                        remainingTime = (long) adInfo.videoDuration;
                        videoCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdReporter.reportAdExposure(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (videoCountDownTimer != null) {
                        videoCountDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis();
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // This resume restarts the countdown only in scene 1 with adInfo present and a
                    // positive remainingTime, using the balance left by the last pause.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (videoCountDownTimer != null) {
                            videoCountDownTimer.cancel();
                            videoCountDownTimer = null;
                        }
                        videoCountDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        videoCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReporter.reportAdComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The KS play-error callback carries no code, so a fixed pair is passed to both
                // the listener and the report.
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportAdErrorBySlotId(adInfo.slotId, "ks", 60009, "403:403");
                }
            });
        }
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // The listener can be set at any time; only callbacks that arrive after this call reach
        // it.
        videoListener = listener;
    }

    @Override
    public String source() {
        // Reads the source stored in adInfo, which can differ from the constructor's tag that
        // getSource returns. Returns null when there is no adInfo.
        return adInfo != null ? adInfo.source : null;
    }

}
