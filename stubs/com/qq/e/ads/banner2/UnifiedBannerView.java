package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

/**
 * Stand-in for GDT's banner: a plain FrameLayout. A load reports receipt; once the view is
 * attached to a window it reports exposure and (when asked) a click. Notices are kept in win and
 * loss.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    public Object[] win, loss;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdStandIn.load(posId, listener::onADReceive, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL, "no ad")));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdStandIn.play(listener::onADExposure, AdStandIn.click(listener::onADClicked));
    }

    public int getECPM() {
        return AdStandIn.price(posId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public void sendWinNotification(int price) {
        win = new Object[]{price};
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        loss = new Object[]{price, reason, adnId};
    }
}
