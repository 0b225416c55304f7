/*
 * Builds the splash view for one bid. getView inflates the layout, loads the first asset's image,
 * fires fill and show tracking, and runs a countdown on the skip button that ends in onAdSkip. A
 * click on the image cancels the countdown and hands off to AdActions.handleClick, while the skip
 * button records a skip. The listeners are read when events happen, but onAdShow reaches only a
 * listener set before getView. The getters return defaults when the bid is null or invalid.
 */
package com.lannevel.adx.sdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdActions;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.CountDownHelper;

import java.util.concurrent.TimeUnit;

/**
 * ADX开屏
 */
public final class SplashAdImpl implements LiquidSplashAd {

    private AdItem.Bid bid;
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;

    public SplashAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public View getView() {
        // Each call that gets past this check inflates a new view and records fill and show again.
        if (this.bid == null) {
            return null;
        }
        //从广告物料读取广告定义的等待时间
        final long waitTime = bid.getSlotWaitTime();

        LayoutInflater inflater = LayoutInflater.from(AdTool.getAdTool().getContext());
        final View view = inflater.inflate(R.layout.ad_view_type_splash, null);
        final ImageView imageView = view.findViewById(R.id.splash_image);
        final TextView jumpButton = view.findViewById(R.id.splash_jump_button);
        final String jumpText = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
        // The first label truncates to whole seconds, e.g. 5500 ms shows 5; an empty format string
        // gives empty text.
        jumpButton.setText(Html.fromHtml(
                TextUtils.isEmpty(jumpText) ?
                        "" :
                        String.format(
                                jumpText,
                                TimeUnit.MILLISECONDS.toSeconds(waitTime))));

        LiquidAdTracker.fill(bid);
        LiquidAdTracker.show(bid);

        //image
        AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg();
        if (img == null) {
            img = bid.getAdmnative().getAssets().get(0).getImg2();
        }
        if (img != null) {
            Glide.with(imageView.getContext())
                    .load(img.getUrl())
                    .placeholder(R.drawable.ad_splash_default_bg)
                    .error(R.drawable.ad_splash_default_bg)
                    .into(imageView);
        }

        //countdown
        final CountDownHelper countDownHelper = new CountDownHelper(waitTime - 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int Second = (int) Math.round(millisUntilFinished / 1000.0) + 1;

                String skipStr = "";
                if (!TextUtils.isEmpty(jumpText)) {
                    skipStr = String.format(jumpText, Second);
                }
                jumpButton.setText(Html.fromHtml(skipStr));
            }

            @Override
            public void onFinish() {
                // No emptiness check here, but formatting an empty jumpText still yields empty
                // text.
                jumpButton.setText(Html.fromHtml(String.format(jumpText, 1)));
                LiquidAdTracker.timeover(bid);
                // Posted one second later on the main looper so the final 1 stays visible before
                // the ad is dismissed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }
                }, 1000);
            }
        };

        //响应点击事件
        countDownHelper.start();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled first so its finish handling does not follow the
                // click.
                countDownHelper.cancel();
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
                AdActions.handleClick(imageView, bid, 0, downloadListener);
            }
        });

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiquidAdTracker.skip(bid);
                countDownHelper.cancel();
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });

        // Called synchronously before returning, so a listener set after getView never gets
        // onAdShow.
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }

        return view;
    }

    @Override
    public int getType() {
        // The bid's action only for a native bid, otherwise 0.
        return (bid != null && AdActions.isNativeBid(bid))
                ? bid.getAction()
                : 0;
    }

    @Override
    public String getUuid() {
        return AdActions.isValidBid(bid) ? bid.getUuid() : null;
    }

    @Override
    public String getExtraInfo() {
        return AdActions.isValidBid(bid) ? bid.getExtraInfo() : null;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener listener) {
        this.downloadListener = listener;
    }

}
