/*
 * Looks up each view of the inflated draw video layout by id in one pass. Later binding code can
 * then set text, images and visibility through the public fields. The holder keeps no state beyond
 * these references and must be built after the layout is inflated.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a Pangle draw video ad in the full layout ({@code listitem_ad_draw_video}): the video,
 * the detail strip with the action button, and the app card that replaces it.
 */
public class DrawVideoAdViewHolder {
    public TextView btn_video_ad_action;
    public TextView tv_video_ad_action;
    public TextView user_nick_name;
    public TextView tv_app_name;
    public TextView tv_desc;
    public TextView tv_app_desc;
    public View rl_ad_detail_card;
    public View ll_ad_detail;
    public View iv_close;
    public ViewGroup video_layout;
    public ViewGroup layout_container_ad;
    public ImageView iv_head_icon;
    public ImageView iv_app_icon;
    public ImageView img_thumb;
    public ProgressBar pb_ad;

    /**
     * Each lookup result is cast to its field's type, so a view of another class under the same id
     * throws ClassCastException here. An id missing from the layout leaves its field null.
     */
    public DrawVideoAdViewHolder(View view) {
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        iv_close = view.findViewById(R.id.iv_close);
        video_layout = view.findViewById(R.id.video_layout);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        img_thumb = view.findViewById(R.id.img_thumb);
        pb_ad = view.findViewById(R.id.pb_ad);
    }
}
