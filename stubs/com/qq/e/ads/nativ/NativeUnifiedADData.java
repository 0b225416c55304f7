package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

import standin.AdStandIn;

/**
 * Stand-in for GDT's self-render native ad data. Binding to a view reports exposure and (when
 * asked) a click; binding a media view plays the video through. Notices are kept in win and loss.
 */
public class NativeUnifiedADData {

    private final String posId;
    private final int price;
    private NativeADEventListener eventListener;
    private boolean destroyed;
    public Object[] win, loss;

    public static class AppMiitInfo {
        public String getAppName() {
            return "";
        }
    }

    NativeUnifiedADData(String posId) {
        this.posId = posId;
        price = AdStandIn.price(posId);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        bindAdToView(context, container, params, clickViews, null);
    }

    /**
     * Exposure is reported at bind time, whatever the container, params or views; GDT waits until
     * the bound view is really on screen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> creativeViews) {
        if (eventListener != null) {
            AdStandIn.play(eventListener::onADExposed, AdStandIn.click(eventListener::onADClicked));
        }
    }

    /**
     * The media view and options are ignored here, and the video runs straight to completion with
     * a fixed loaded duration of 15.
     */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        AdStandIn.play(listener::onVideoInit, listener::onVideoLoading, listener::onVideoReady,
                () -> listener.onVideoLoaded(15), listener::onVideoStart, listener::onVideoCompleted);
    }

    public int getAdPatternType() {
        return 1;
    }

    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public String getTitle() {
        return "ad " + posId;
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Arrays.asList("", "", "");
    }

    public int getECPM() {
        return price;
    }

    public String getECPMLevel() {
        return String.valueOf(price);
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void resume() {
    }

    public void startVideo() {
    }

    public void destroy() {
        destroyed = true;
    }

    public void sendWinNotification(int price) {
        win = new Object[]{price};
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        loss = new Object[]{price, reason, adnId};
    }
}
