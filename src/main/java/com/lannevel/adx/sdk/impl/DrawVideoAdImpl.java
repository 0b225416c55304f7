/*
 * Wraps one native bid as a vertical video ad. The getters read the first asset of the bid's
 * native payload, and render() builds the view once, fills a DrawVideoViewHolder with those values
 * and hooks the player's state callbacks. Those callbacks drive tracking and the overlay: playing
 * records showTime and reports show and impression, stopping reports exposure with the elapsed
 * time, and a reset starts the detail animation, whose DrawVideoAnimationListener later reveals
 * the action button and bottom panel. destroy() nulls widget so pending callbacks turn into
 * no-ops.
 */
package com.lannevel.adx.sdk.impl;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdActions;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.DrawVideoViewHolder;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public final class DrawVideoAdImpl implements LiquidDrawVideoAd {
    /**
     * Source of every getter; destroy() nulls it, after which the getters with a null check return
     * their defaults.
     */
    private AdItem.Bid bid;
    /**
     * Inflated once in render(); a non-null value is what stops render() from building the view
     * again.
     */
    private View view;
    /**
     * Package-private so DrawVideoAnimationListener can reach the views; null until render() runs
     * and again after destroy().
     */
    DrawVideoViewHolder widget;

    private LiquidDrawVideoAd.InteractionListener interactionListener;
    private LiquidDrawVideoAd.VideoCallbackListener videoCallbackListener;
    private LiquidAdDownloadListener downloadListener;
    /**
     * Wall-clock ms when playback last entered the playing state; onVideoStop subtracts it to get
     * the exposure length, then resets it to 0.
     */
    private long showTime = 0;
    /**
     * The detail animation started in onReset, kept so a later reset or destroy() can cancel it
     * before another starts.
     */
    private Animator animator;
    private boolean canInterruptVideoPlay;

    public DrawVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getId() {
        // Returns an empty string rather than null when there is no native bid, so callers can use
        // the result directly.
        if (bid != null && AdActions.isNativeBid(bid)) {
            return String.valueOf(bid.getAdmnative().getAdId());
        }

        return "";
    }

    @Override
    public int getType() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return bid.getAction();
        }

        return 0;
    }

    @Override
    public View getView() {
        // Detaches the view from any current parent so the caller can add it to a new container,
        // since adding a View that still has a parent throws IllegalStateException. Returns null
        // before render().
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return view;
    }

    @Override
    public String getActiveText() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            // Picks the call-to-action label from the bid's action code. Codes 3, 4 and 5 share
            // one label, and 10 and 12 share another. Any unlisted code falls back to the same
            // label used when there is no native bid.
            switch (bid.getAction()) {
                case 3:
                case 4:
                case 5:
                    return "立即下载 >";
                case 9:
                    return "立即添加 >";
                case 10:
                    return "立即关注 >";
                case 11:
                    return "直接开聊 >";
                case 12:
                    return "立即关注 >";
                default:
                    return "立即查看 >";
            }
        }

        return "立即查看 >";
    }

    @Override
    public void startVideo() {
        // Posted to the main looper because the player touches views, so this can be called from
        // any thread. Other videos are released first so only this one plays; before render()
        // widget is null and nothing happens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (widget != null) {
                    Jzvd.releaseAllVideos();

                    widget.player.startVideo();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        String title = "";
        if (bid != null && AdActions.isNativeBid(bid)) {
            // Reads asset 0 only. In debug mode the ad system name is appended in parentheses,
            // e.g. title "Foo" with system "X" gives "Foo(X)".
            title = bid.getAdmnative().getAssets().get(0).getTitle();
            if (AdTool.getAdTool().isDebug()) {
                title = title + "(" + bid.getAdSystem() + ")";
            }
        }

        return title;
    }

    @Override
    public String getDescription() {
        String des = "";
        if (bid != null && AdActions.isNativeBid(bid)) {
            des = bid.getAdmnative().getAssets().get(0).getData();
        }

        return des;
    }

    @Override
    public double getDuration() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return bid.getAdmnative().getAssets().get(0).getDuration();
        }

        return 0d;
    }

    @Override
    public String getIconUrl() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return bid.getAdmnative().getAssets().get(0).getLogoUrl();
        }

        return "";
    }

    @Override
    public String getVideoUrl() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return bid.getAdmnative().getAssets().get(0).getVideoUrl();
        }

        return "";
    }

    @Override
    public String getPayload() {
        // Unlike the native getters, this uses isValidBid and returns null, not an empty string,
        // when the check fails.
        if (AdActions.isValidBid(bid)) {
            return bid.getAdSystem();
        }

        return null;
    }

    @Override
    public String getUuid() {
        if (AdActions.isValidBid(bid)) {
            return bid.getUuid();
        }

        return null;
    }

    @Override
    public String getExtraInfo() {
        if (AdActions.isValidBid(bid)) {
            return bid.getExtraInfo();
        }

        return null;
    }

    @Override
    public void render() {
        // Runs only on the first call; later calls keep the existing view and listeners and do not
        // call onRenderSuccess again.
        if (null == view) {
            view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video, null);
            widget = new DrawVideoViewHolder(view);
            widget.player.setVisibility(View.VISIBLE);

            // NORMAL_ORIENTATION is a static field, so this portrait setting applies to every
            // DrawVideoPlayer, not just this one.
            DrawVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            widget.player.setVideoUrl(getVideoUrl());
            widget.player.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onVideoStop() {
                    // Exposure length is now minus showTime, e.g. playing at 10000 ms and stopping
                    // at 13500 ms reports 3500. A stop with no prior playing callback leaves
                    // showTime at 0, so the value is the full clock time.
                    LiquidAdTracker.exposure(bid, System.currentTimeMillis() - showTime);
                    showTime = 0;
                }

                @Override
                public void onVideoPlaying() {
                    // Records the start for the next stop and hides the cover and bottom panel.
                    // Show and impression are reported each time this callback fires.
                    showTime = System.currentTimeMillis();
                    if (widget != null) {
                        widget.coverView.setVisibility(View.GONE);
                        widget.bottomPanel.setVisibility(View.GONE);
                    }

                    if (bid != null) {
                        LiquidAdTracker.show(bid);
                        LiquidAdTracker.impress(bid);
                    }
                }

                @Override
                public void onVideoError() {
                    if (null != videoCallbackListener) {
                        // Only forwarded to the listener; the error is not tracked.
                        videoCallbackListener.onVideoError(60009, -1);
                    }
                }

                @Override
                public void onVideoComplete() {
                    // Completion is reported before the listener is told, and the cover is shown
                    // again over the finished video.
                    LiquidAdTracker.complete(bid);
                    if (widget != null) {
                        widget.coverView.setVisibility(View.VISIBLE);
                    }
                    if (null != videoCallbackListener) {
                        videoCallbackListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (null != videoCallbackListener) {
                        videoCallbackListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onReset() {
                    // Cancels any animator left from an earlier reset, so only one detail
                    // animation runs at a time.
                    if (null != animator) {
                        animator.cancel();
                        animator = null;
                    }

                    if (widget == null) {
                        return;
                    }

                    // Puts the overlay back to its start state. The bottom panel is hidden and
                    // shifted left by 1000 px, and the detail view is shown at x 0. The action
                    // button is hidden and unselected. The animation listener later reverses these
                    // steps.
                    widget.coverView.setVisibility(View.GONE);
                    widget.bottomPanel.setVisibility(View.GONE);
                    widget.bottomPanel.setTranslationX(-1000);
                    widget.detailView.setTranslationX(0);
                    widget.actionView.setVisibility(View.GONE);
                    widget.actionView.setSelected(false);
                    widget.detailView.setVisibility(View.VISIBLE);

                    // The listener gets this ad, not the views, so it reads widget when it runs
                    // and sees null after destroy().
                    animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    animator.setTarget(widget.detailView);
                    animator.addListener(new DrawVideoAnimationListener(DrawVideoAdImpl.this));
                    animator.start();
                }
            });

            // Both icon views load the same URL; with no URL they are hidden rather than left
            // empty.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(widget.iconView);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(widget.iconView2);
            } else {
                widget.iconView.setVisibility(View.GONE);
                widget.iconView2.setVisibility(View.GONE);
            }
            widget.titleView.setText(getTitle());
            widget.descriptionView.setText(getDescription());
            widget.actionView.setText(getActiveText());
            widget.titleView2.setText(getTitle());
            widget.descriptionView2.setText(getDescription());
            widget.actionView2.setText(getActiveText());

            // The ad badge is sized 28 x 16 dp; at density 3.0 that is 84 x 48 px.
            Drawable adDrawable = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            adDrawable.setBounds(0, 0, dpToPx(AdTool.getAdTool().getContext(), 28), dpToPx(AdTool.getAdTool().getContext(), 16));

            ImageSpan span1 = new ImageSpan(adDrawable);
            // The span covers characters 1 to 3, the "ad" text, so the badge image replaces it and
            // the leading space stays as a gap. Only descriptionView gets the badge, not
            // descriptionView2.
            SpannableString spanStr = new SpannableString(" ad");
            spanStr.setSpan(span1, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            widget.descriptionView.append(spanStr);
            widget.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0 here and 1 for actionView2. The listener then gets the bid's action
                    // code from getType().
                    AdActions.handleClick(widget.actionView, bid, 0, downloadListener);
                    if (null != interactionListener) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });
            widget.replayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo();
                }
            });

            widget.actionView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdActions.handleClick(widget.actionView2, bid, 1, downloadListener);
                    if (null != interactionListener) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });

            // actionView2 starts selected; actionView only becomes selected five seconds after the
            // detail animation starts.
            widget.actionView2.setSelected(true);

            widget.slideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the bottom panel out to -1000 over 300 ms, then slides the detail
                    // view back to 0. The translation check skips that second step if the slide
                    // ended before reaching -1000, for instance when another animation interrupted
                    // it.
                    widget.bottomPanel.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (widget.bottomPanel.getTranslationX() == -1000) {
                                widget.detailView.animate().translationX(0).setDuration(300).start();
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

            //回调渲染成功
            if (interactionListener != null) {
                // The view has not been measured or laid out at this point, so the width and
                // height passed are 0.
                interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5
     * + 0.5, giving 28.
     */
    private static int dpToPx(Context ctx, float valueInDp) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        return (int) (valueInDp * displayMetrics.density + 0.5f);
    }

    @Override
    public void setInteractionListener(LiquidDrawVideoAd.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setVideoCallbackListener(LiquidDrawVideoAd.VideoCallbackListener videoCallbackListener) {
        this.videoCallbackListener = videoCallbackListener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    @Override
    public void destroy() {
        // The animator is canceled so its listener stops touching the views, and the listeners are
        // dropped so they are no longer held. This ad's player is released if it is the current one.
        if (widget != null && Jzvd.CURRENT_JZVD == widget.player) {
            // This runs before widget is nulled because the check needs the player reference.
            Jzvd.releaseAllVideos();
        }
        bid = null;
        view = null;
        widget = null;
        if (null != animator) {
            animator.cancel();
            animator = null;
        }

        interactionListener = null;
        downloadListener = null;
        videoCallbackListener = null;
    }
}
