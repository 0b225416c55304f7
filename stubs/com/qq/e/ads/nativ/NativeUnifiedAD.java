package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/** Stand-in for GDT's self-render native ad loader: a load answers with count ad data. */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    /**
     * Unlike GDT's loader, this one ignores the activity it is given.
     */
    public NativeUnifiedAD(Activity activity, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdStandIn.load(posId, () -> {
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) list.add(new NativeUnifiedADData(posId));
            listener.onADLoaded(list);
        }, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL, "no ad")));
    }
}
