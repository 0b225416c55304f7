/*
 * Lets an ad loader report results back to a per-format waterfall and ask it for further sources:
 * loadNext walks a fallback list, loadSdk loads a named "__sdk__" source, and isExhausted tells
 * whether any remain.
 */
package com.lannevel.union.sdk.fallback;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * 广告加载的回调接口
 */
public interface WaterfallCallback {

    public void onLoad(Object object);

    /**
     * 加载补余列表中的下一个广告源
     */
    public void loadNext(String sdk);

    /**
     * 按指定的 __sdk__ 类型加载补余
     */
    public void loadSdk(String sdk, String appId);

    public void setConfig(List<String> sdkList, UnionRewardVideoAd unionRewardVideoAd);

    public boolean isExhausted();

    public boolean onError(int code, String string);

    public void onClose();

    public void loadFallback(String appId);
}
