package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/** Stand-in for GDT's express (template) native ad loader: a load answers with count views. */
public class NativeExpressAD {

    private final Activity activity;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    /**
     * The ADSize is ignored here, unlike GDT, which lays its template views out at that size.
     */
    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        AdStandIn.load(posId, () -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) views.add(new NativeExpressADView(activity, posId, listener));
            listener.onADLoaded(views);
        }, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL, "no ad")));
    }
}
