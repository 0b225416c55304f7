/*
 * Finds the shared views of a GDT feed ad layout once, and each nested holder then adds the views
 * of its own variant: one large image, three group images, one small image or a media view. The
 * base constructor runs first in every subclass, so its five fields are set before the variant's
 * own lookup. The holder used must match the inflated layout, or the variant's fields stay null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of a self-rendered GDT feed ad (layouts {@code listitem_gdt_ad_*}): GDT binds the ad to
 * {@link #mContainer}, clicks on {@link #mAdGroup} and {@link #mAction} count, and a video ad plays in
 * {@link VideoAdViewHolder#mVideo}.
 */
public class GDTAdViewHolder {
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;
    public View mAdGroup;
    /**
     * Typed as GDT's container class, so the view with this id in a layout used with this holder
     * must be that class, or the constructor throws ClassCastException.
     */
    public NativeAdContainer mContainer;

    /**
     * Package-private, so only the nested variants and this package build it.
     */
    GDTAdViewHolder(ViewGroup view) {
        mTitle = view.findViewById(R.id.mTitle);
        mDescription = view.findViewById(R.id.mDescription);
        mAction = view.findViewById(R.id.mAction);
        mAdGroup = view.findViewById(R.id.mAdGroup);
        mContainer = view.findViewById(R.id.mContainer);
    }

    public static class LargeAdViewHolder extends GDTAdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(ViewGroup view) {
            super(view);
            mLargeImage = view.findViewById(R.id.mLargeImage);
        }
    }

    public static class GroupAdViewHolder extends GDTAdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        public GroupAdViewHolder(ViewGroup view) {
            super(view);
            mGroupImage1 = view.findViewById(R.id.mGroupImage1);
            mGroupImage2 = view.findViewById(R.id.mGroupImage2);
            mGroupImage3 = view.findViewById(R.id.mGroupImage3);
        }
    }

    public static class SmallAdViewHolder extends GDTAdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(ViewGroup view) {
            super(view);
            mSmallImage = view.findViewById(R.id.mSmallImage);
        }
    }

    public static class VideoAdViewHolder extends GDTAdViewHolder {
        public MediaView mVideo;

        public VideoAdViewHolder(ViewGroup view) {
            super(view);
            mVideo = view.findViewById(R.id.mVideo);
        }
    }
}
