/*
 * Caches the views of an inflated feed ad layout once, so binding code reads fields instead of
 * searching the tree again. The base constructor finds the four views that all these layouts
 * share. Each nested holder calls it first and then finds the images of its own layout, so the
 * holder chosen must match the inflated layout.
 */
package com.lannevel.union.sdk.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a self-rendered feed ad (layouts {@code listitem_ad_*}): title, description, action,
 * the network's logo, and the images of the large, group or small picture layout.
 */
public class AdViewHolder {
    public ImageView mLogo;
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;

    /**
     * Package-private, so only the nested holders and this package build a base holder. An id
     * absent from the layout leaves its field null.
     */
    AdViewHolder(ViewGroup view) {
        mLogo = view.findViewById(R.id.mLogo);
        mTitle = view.findViewById(R.id.mTitle);
        mDescription = view.findViewById(R.id.mDescription);
        mAction = view.findViewById(R.id.mAction);
    }

    public static class LargeAdViewHolder extends AdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(ViewGroup view) {
            super(view);
            mLargeImage = view.findViewById(R.id.mLargeImage);
        }
    }

    public static class GroupAdViewHolder extends AdViewHolder {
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

    public static class SmallAdViewHolder extends AdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(ViewGroup view) {
            super(view);
            mSmallImage = view.findViewById(R.id.mSmallImage);
        }
    }
}
