/*
 * Exposes one native bid as a feed ad whose layout the host app builds itself. The getters read
 * the first asset of the native payload. registerInteraction reports the ad as shown and wires
 * clicks on a single view. Show and impression tracking fire as soon as registerInteraction is
 * called, not when the view becomes visible. Each click goes through AdActions.handleClick with
 * the download listener held at click time.
 */
package com.lannevel.adx.sdk.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdActions;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import java.io.Serializable;

public final class FeedAdImpl implements LiquidFeedAd, Serializable {
    private LiquidAdDownloadListener downloadListener;
    private AdItem.Bid bid;


    public FeedAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public int getMode() {
        // Returns the creative type of asset 0, or -1 when there is no native bid.
        if (bid != null && AdActions.isNativeBid(bid)) {
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            return assets.getCreativeType();
        }

        return -1;
    }

    @Override
    public int getType() {
        if (bid != null && AdActions.isNativeBid(bid)) {
            return bid.getAction();
        }

        return 0;
    }

    @Override
    public String getTitle() {
        String title = "";

        if (bid != null && AdActions.isNativeBid(bid)) {
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            title = assets.getTitle();
            if (AdTool.getAdTool().isDebug()) {
                title = title + "(" + bid.getAdSystem() + ")";
            }
        }

        return title;
    }

    @Override
    public String getDescreption() {
        String des = "";

        if (bid != null && AdActions.isNativeBid(bid)) {
            des = bid.getAdmnative().getAssets().get(0).getData();
        }

        return des;
    }

    @Override
    public String getImageUrl() {

        // Falls back to img2 when the main image is missing or has an empty URL, e.g. img with URL
        // "" and img2 with URL "u" gives "u". Returns an empty string when neither has a URL.
        if (AdActions.isNativeBid(bid)) {
            AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg();

            //先降级使用
            if (img == null || TextUtils.isEmpty(img.getUrl())) {
                img = bid.getAdmnative().getAssets().get(0).getImg2();
            }

            if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                return img.getUrl();
            }
        }

        return "";
    }


    @Override
    public String getimageUrl2() {

        if (AdActions.isNativeBid(bid)) {
            // Reads img3, not img2; img2 only serves as the fallback in getImageUrl.
            AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg3();

            if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                return img.getUrl();
            }
        }

        return "";
    }

    @Override
    public String getImageUrl3() {
        if (AdActions.isNativeBid(bid)) {
            // Reads img4, following the same shift as getimageUrl2.
            AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg4();

            if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                return img.getUrl();
            }
        }

        return "";
    }

    @Override
    public int getImageScaleType() {
        if (AdActions.isNativeBid(bid)) {
            return bid.getAdmnative().getAssets().get(0).getPicLocOpt();
        }

        // 2 is returned when there is no native bid; otherwise the asset's picture location option
        // is returned unchanged.
        return 2;
    }


    @Override
    public Bitmap getLogo() {
        if (null != AdTool.getAdTool().getContext()) {
            int source;

            // Picks one of two bundled logos by a case-insensitive match on the ad system name;
            // every other value gets the second logo. A new bitmap is decoded on each call.
            if ("huzhong".equalsIgnoreCase(bid.getAdSystem())) {
                source = R.mipmap.ad_logo_hz;
            } else {
                source = R.mipmap.ad_logo_jg;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(AdTool.getAdTool().getContext().getResources(), source);

            return bitmap;
        }

        return null;
    }

    @Override
    public String getPayload() {
        if (AdActions.isValidBid(bid)) {
            return bid.getAdSystem();
        }

        return null;
    }

    @Override
    public String getUuid() {
        if (AdActions.isValidBid(bid)) {
            return bid.getUuid();
        }

        return null;
    }

    @Override
    public String getExtraInfo() {
        if (AdActions.isValidBid(bid)) {
            return bid.getExtraInfo();
        }

        return null;
    }

    @Override
    public void registerInteraction(ViewGroup container, final View clickView, final LiquidFeedAd.InteractionListener interactionListener) {
        // Both views are checked before any callback or tracking, so a rejected call reports
        // nothing.
        if (container == null) {
            throw new IllegalArgumentException("container不能为null");
        }

        if (clickView == null) {
            throw new IllegalArgumentException("clickViews不能为null");
        }

        // onAdShow and the tracking run on every call, so registering the same ad twice reports it
        // twice.
        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }

        //监控曝光
        if (bid != null) {
            LiquidAdTracker.show(bid);
            LiquidAdTracker.impress(bid);
        }

        //设置点击回调
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActions.handleClick(clickView, bid, 0, downloadListener);
                if (interactionListener != null) {
                    interactionListener.onAdClick(clickView, FeedAdImpl.this);
                }
            }
        });
    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
