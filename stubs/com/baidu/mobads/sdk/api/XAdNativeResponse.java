package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Baidu's native ad data: the app records impressions and clicks itself, which are
 * counted in impressions and clicks.
 */
public class XAdNativeResponse extends BaiduAd implements NativeResponse {

    private final String adPlaceId;
    public int impressions, clicks;

    public XAdNativeResponse(String adPlaceId) {
        super(adPlaceId);
        this.adPlaceId = adPlaceId;
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
    }

    @Override
    public String getTitle() {
        return "ad " + adPlaceId;
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Arrays.asList("", "", "");
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public String getAppPackage() {
        return "";
    }

    @Override
    public void handleClick(View view) {
        // Only counts here; Baidu's SDK also opens the ad's landing page or download.
        clicks++;
    }

    @Override
    public void recordImpression(ViewGroup view) {
        // Only counts; Baidu's SDK reports the impression.
        impressions++;
    }
}
