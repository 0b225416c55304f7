package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a Pangle draw video ad in the short layout ({@code listitem_tt_ad_draw_video}): the
 * video with its cover, and the info bar with title, action and countdown.
 */
public class TTDrawVideoAdViewHolder {
    public RelativeLayout adInfoContainer;
    public ViewGroup video_layout;
    public ViewGroup layout_container_ad;
    public ImageView img_thumb;
    public TextView ad_title;
    public TextView ad_action;
    public TextView ad_video_time;
    public TextView tv_ad_desc;
    public View layoutTitle;
    public View layoutAction;

    public TTDrawVideoAdViewHolder(View view) {
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        video_layout = view.findViewById(R.id.video_layout);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        img_thumb = view.findViewById(R.id.img_thumb);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
    }
}
