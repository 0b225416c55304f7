package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

/**
 * The views of the exchange's draw video ad (layout {@code ad_draw_video}): the player, the detail
 * card shown while it plays, the bottom panel that replaces the card, and the cover with the replay
 * button shown at the end.
 */
public class DrawVideoViewHolder {
    public final DrawVideoPlayer player;
    public final View coverView;
    public final View bottomPanel;
    public final View detailView;
    public final View replayView;
    public final View slideButton;
    public final TextView actionView;
    public final TextView actionView2;
    public final TextView titleView;
    public final TextView titleView2;
    public final TextView descriptionView;
    public final TextView descriptionView2;
    public final ImageView iconView;
    public final ImageView iconView2;

    public DrawVideoViewHolder(View view) {
        player = view.findViewById(R.id.player);
        coverView = view.findViewById(R.id.coverView);
        bottomPanel = view.findViewById(R.id.bottomPanel);
        detailView = view.findViewById(R.id.detailView);
        replayView = view.findViewById(R.id.replayView);
        slideButton = view.findViewById(R.id.slideButton);
        actionView = view.findViewById(R.id.actionView);
        actionView2 = view.findViewById(R.id.actionView2);
        titleView = view.findViewById(R.id.titleView);
        titleView2 = view.findViewById(R.id.titleView2);
        descriptionView = view.findViewById(R.id.descriptionView);
        descriptionView2 = view.findViewById(R.id.descriptionView2);
        iconView = view.findViewById(R.id.iconView);
        iconView2 = view.findViewById(R.id.iconView2);
    }
}
