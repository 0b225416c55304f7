package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;


import java.util.HashMap;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for GDT's express ad view: a plain FrameLayout. render() reports render success; once
 * the view is attached to a window it reports exposure and (when asked) a click. Win and loss
 * notices are kept in win and loss.
 */
public class NativeExpressADView extends FrameLayout {

    private final int price;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;
    public Object[] win, loss;

    public class AdData {
        /**
         * This stub always gives 1, whatever the ad; GDT reports the pattern of the ad that was
         * served.
         */
        public int getAdPatternType() {
            return 1;
        }

        public int getECPM() {
            return price;
        }

        public String getECPMLevel() {
            return String.valueOf(price);
        }
    }

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        price = AdStandIn.price(posId);
        extraInfo.put("request_id", AdStandIn.requestId(posId));
    }

    public int getECPM() {
        return price;
    }

    public String getECPMLevel() {
        return String.valueOf(price);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void render() {
        AdStandIn.play(() -> listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdStandIn.play(() -> listener.onADExposure(this), AdStandIn.click(() -> listener.onADClicked(this)));
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Win and loss notices are only stored here; GDT reports them to its ad server.
     */
    public void sendWinNotification(int price) {
        win = new Object[]{price};
    }

    public void sendWinNotification(Map<String, Object> info) {
        win = new Object[]{info};
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        loss = new Object[]{price, reason, adnId};
    }

    public void sendLossNotification(Map<String, Object> info) {
        loss = new Object[]{info};
    }
}
