/*
 * Resolves each view of the inflated GDT draw video layout by id once, so binding code reaches the
 * info bar, countdown, app card and close view through public fields. The container and the video
 * view use GDT's own classes, so the layout's views with those ids must be of those classes.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of a GDT draw video ad ({@code listitem_gdt_ad_draw_video}): the video, the info bar with
 * title, action and countdown, and the app card.
 */
public class GDTDrawVideoAdViewHolder {
    public RelativeLayout adInfoContainer;
    public TextView ad_video_time;
    public TextView tv_ad_desc;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public TextView ad_title;
    public TextView ad_action;
    public View rl_ad_detail_card;
    public View iv_close;
    public View layoutTitle;
    public View layoutAction;
    public ImageView iv_app_icon;
    public NativeAdContainer layout_container_ad;
    public MediaView video_layout;

    /**
     * Built from the inflated row view, which findViewById searches along with its descendants. An
     * id missing from the layout leaves that field null, and a view of a different class than its
     * field throws ClassCastException.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_close = view.findViewById(R.id.iv_close);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
    }
}
