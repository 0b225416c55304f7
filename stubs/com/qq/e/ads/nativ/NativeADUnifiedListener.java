package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/** Stand-in for GDT's self-render native load listener. */
public interface NativeADUnifiedListener {
    void onNoAD(AdError error);

    void onADLoaded(List<NativeUnifiedADData> list);
}
