package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.GDTAd;
import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for GDT's interstitial (half and full screen). A load reports receipt, video cached and
 * render success; a show reports opened, exposure, a click when asked, and closed (a full-screen
 * show once its video has played).
 */
public class UnifiedInterstitialAD extends GDTAd {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        }, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        play(null);
    }

    public void showFullScreenAD(Activity activity) {
        play(AdStandIn.VIDEO);
    }

    private void play(Runnable video) {
        shown = true;
        AdStandIn.play(listener::onADOpened, listener::onADExposure,
                AdStandIn.click(() -> {
                    listener.onADClicked();
                    listener.onADLeftApplication();
                }), video, listener::onADClosed);
    }

    public int getAdPatternType() {
        return 1;
    }

    public void close() {
    }

    public void destroy() {
        loaded = false;
    }
}
