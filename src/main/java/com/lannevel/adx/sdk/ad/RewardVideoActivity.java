/*
 * onCreate looks the ad up and ends at once when it is unknown; afterwards the click, close and
 * player listeners share the bid, the shown and completed flags and playStart. close removes the
 * ad from the launcher, so the same uuid cannot be played a second time.
 */
package com.lannevel.adx.sdk.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import cn.jzvd.Jzvd;

/**
 * Plays a reward video of the exchange, found by the uuid that {@link RewardVideoLauncher} passes,
 * and reports to the ad's interaction listener and the bid's trackers: shown at the first frame,
 * complete and reward at the end, a click on the action, close when the viewer leaves. The close
 * button appears once the video ended or failed; closing before the end is tracked as a skip.
 */
public class RewardVideoActivity extends Activity {
    private RewardVideoAdImpl ad;
    private AdItem.Bid bid;
    private DrawVideoPlayer player;
    private View closeView;
    /**
     * Makes the show and impress trackers and onAdShow fire once, although onVideoPlaying fires
     * again on every resume.
     */
    private boolean shown;
    private boolean completed;
    /**
     * Start of the current playing stretch, set on each start or resume.
     */
    private long playStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = RewardVideoLauncher.find(getIntent().getStringExtra(RewardVideoLauncher.EXTRA_UUID));
        // Reached when the uuid extra is missing or the ad was already removed by an earlier
        // close.
        if (ad == null) {
            finish();
            return;
        }
        bid = ad.bid;
        // Falls back to portrait when the launcher's orientation extra is absent.
        setRequestedOrientation(getIntent().getIntExtra(RewardVideoLauncher.EXTRA_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        setContentView(R.layout.ad_reward_video);
        player = findViewById(R.id.rewardPlayer);
        closeView = findViewById(R.id.rewardClose);
        TextView actionView = findViewById(R.id.rewardAction);
        // Action 5 gets the download label, any other action the landing label.
        actionView.setText(bid.getAction() == AdActions.ACTION_DOWNLOAD ? R.string.feed_ad_action_download
                : R.string.feed_ad_action_landing);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActions.handleClick(v, bid, 0, ad.getDownloadListener());
                // listener() reads the ad's listener on every call, so a listener set after the
                // activity opened is still told.
                if (listener() != null) {
                    listener().onAdClick(bid.getAction());
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // A bid without assets gets "", so startVideo goes straight to the error state and the
        // close button appears.
        player.setVideoUrl(AdActions.isNativeBid(bid) ? bid.getAdmnative().getAssets().get(0).getVideoUrl() : "");
        player.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
            @Override
            public void onVideoStop() {
                // Reports how long each stretch played; for example a resume at 10000 ms and a
                // pause at 14500 ms report 4500.
                LiquidAdTracker.exposure(bid, System.currentTimeMillis() - playStart);
            }

            @Override
            public void onVideoPlaying() {
                playStart = System.currentTimeMillis();
                if (!shown) {
                    shown = true;
                    LiquidAdTracker.show(bid);
                    LiquidAdTracker.impress(bid);
                    if (listener() != null) {
                        listener().onAdShow();
                    }
                }
            }

            @Override
            public void onVideoError() {
                // An error neither completes nor rewards, so a close after it is tracked as a
                // skip.
                closeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoComplete() {
                // Set before the viewer can close, since the close button appears only below.
                completed = true;
                LiquidAdTracker.complete(bid);
                if (listener() != null) {
                    listener().onVideoComplete();
                    // The reward is told together with completion, with no further check.
                    listener().onRewardVerify();
                }
                closeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onReset() {
            }
        });
        player.startVideo();
    }

    private LiquidRewardVideoAd.InteractionListener listener() {
        return ad.getInteractionListener();
    }

    private void close() {
        // Only a close before the end counts as a skip.
        if (!completed) {
            LiquidAdTracker.skip(bid);
        }
        RewardVideoLauncher.remove(ad.getUuid());
        if (listener() != null) {
            listener().onAdClose();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the close button is hidden, so the viewer can leave only after
        // the end or an error.
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player stays null when onCreate finished early, and then nothing is released.
        if (player != null) {
            Jzvd.releaseAllVideos();
        }
    }
}
