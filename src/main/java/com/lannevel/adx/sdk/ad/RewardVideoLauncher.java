package com.lannevel.adx.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens {@link RewardVideoActivity} for a loaded reward video of the exchange. The ads are kept here
 * by their uuid from the load until the player closes, and the player finds them by it.
 */
public final class RewardVideoLauncher {
    static final String EXTRA_UUID = "uuid";
    static final String EXTRA_ORIENTATION = "orientation";
    private static final Map<String, RewardVideoAdImpl> ADS = new ConcurrentHashMap<>();

    private RewardVideoLauncher() {
    }

    /** Keeps a loaded ad that has a uuid until it is shown and closed. */
    public static void register(RewardVideoAdImpl ad) {
        if (ad != null && ad.getUuid() != null) {
            ADS.put(ad.getUuid(), ad);
        }
    }

    static RewardVideoAdImpl find(String uuid) {
        return uuid == null ? null : ADS.get(uuid);
    }

    static void remove(String uuid) {
        if (uuid != null) {
            ADS.remove(uuid);
        }
    }

    /**
     * Plays the ad with this uuid over the activity: in portrait when {@code isPortrait}, else in the
     * bid's orientation (2 landscape, any other portrait). An unknown uuid opens nothing.
     */
    public static void launch(Activity activity, int orientation, String uuid, boolean isPortrait) {
        if (activity == null || find(uuid) == null) {
            BLogger.e("UAD_LOG", "reward video not shown, no ad for uuid " + uuid);
            return;
        }
        int screen = !isPortrait && orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class)
                .putExtra(EXTRA_UUID, uuid).putExtra(EXTRA_ORIENTATION, screen));
    }
}
