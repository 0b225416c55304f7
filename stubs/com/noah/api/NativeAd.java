package com.noah.api;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for Noah's native (feed) ad. A load answers with one ad; attaching its view to a window
 * reports shown and a click when asked.
 */
public class NativeAd extends NoahAd {

    private final AdListener listener;

    public interface AdListener {
        void onAdError(AdError error);

        void onAdLoaded(List<NativeAd> ads);

        void onAdLoaded(NativeAd ad);

        void onAdShown(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdEvent(NativeAd ad, int event, Object param);

        void onAdClosed(NativeAd ad);

        void onDownloadStatusChanged(NativeAd ad, int status);
    }

    private NativeAd(String slotKey, AdListener listener) {
        super(slotKey);
        this.listener = listener;
    }

    public static void getAd(Context context, String slotKey, AdListener listener) {
        AdStandIn.load(slotKey, () -> listener.onAdLoaded(new NativeAd(slotKey, listener)),
                () -> listener.onAdError(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    public View getView(Context context) {
        return new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                shown = true;
                AdStandIn.play(() -> listener.onAdShown(NativeAd.this), AdStandIn.click(() -> listener.onAdClicked(NativeAd.this)));
            }
        };
    }

    public void sendWinNotification(int price) {
        win = new Object[]{price};
    }

    public void sendLossNotification(int price, int reason) {
        loss = new Object[]{price, reason};
    }
}
