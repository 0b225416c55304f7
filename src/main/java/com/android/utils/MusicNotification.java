/*
 * Posts and refreshes a single ongoing, non-clearable notification that uses a custom layout,
 * shows HTML-formatted text and opens UnityPlayerActivity when its home area is tapped.
 * showNotification builds the channel, layout, click intent and Builder from scratch and stores
 * the NotificationManager and Builder in static fields. updateData and updateClick reuse those
 * fields, so they do nothing until showNotification has run at least once. Every post uses the
 * same id, so each call replaces the visible notification rather than adding another.
 * onShowNotification and updateData post only while the ad-init flag is set and the ad manager's
 * is_tf value equals "2".
 */
package com.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.RemoteViews;

import com.BaseApplication;
import com.android.appconfig.AppConfigManager;
import com.appbox.baseutils.LogUtil;
import com.lannevel.adx.sdk.AdTool;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

public class MusicNotification {

    /**
     * Serves three roles: the notification id, the channel id (as the string "1") and the
     * PendingIntent request code.
     */
    public static final int showNavNotificationId = 1;
    public static final String ACTION_START_HOME = "start_home";
    private static NotificationManager mNotificationManager;
    private static Notification.Builder mBuilder;
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * On Android 13 and later, the notification is posted at once and then rebuilt and posted
     * again 5000 ms later on the main looper. Older versions post it only once.
     */
    public static void onShowNotification(Context context, String content) {
        if (UnityPlayerActivity.isAdInit
                && "2".equals(AdTool.getAdTool().getAdxManager().getIs_tf())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                showNotification(context, content);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(context, content);
                    }
                }, 5000);
            } else {
                showNotification(context, content);
            }
        }
    }

    /**
     * Overwrites both static fields on every call, so the update methods always work on the most
     * recent Builder. Returns the posted Notification.
     */
    public static Notification showNotification(Context context, String content) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "" + showNavNotificationId;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, AppConfigManager.getInstance().getAppName(),
                    importance);
            // A null sound on the channel keeps the notification silent on Android 8 and later,
            // where the channel's settings take precedence over the Builder's.
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(channelId);
        }

        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.music_notification_layout);

        Intent contentIntentHome = new Intent(context, UnityPlayerActivity.class);
        contentIntentHome.putExtra("action", ACTION_START_HOME);
        contentIntentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT means this PendingIntent replaces any earlier
        // one with the same intent, including the one set by updateClick. FLAG_IMMUTABLE meets the
        // mutability-flag requirement of Android 12.
        PendingIntent pendingIntentHome = PendingIntent.getActivity(context,
                showNavNotificationId, contentIntentHome, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.lay_home, pendingIntentHome);
        // content is parsed as HTML, so markup such as bold tags styles the text, and entities are
        // decoded.
        contentView.setTextViewText(R.id.tv_desc, Html.fromHtml(content));
        mBuilder.setContent(contentView);

        mBuilder.setContent(contentView);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        mBuilder.setDefaults(0);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSound(null, null);
        } else {
            mBuilder.setSound(null);
        }
        Notification appNotification = mBuilder.build();
        // Assigning to flags replaces whatever build() set. FLAG_NO_CLEAR together with
        // FLAG_ONGOING_EVENT keeps the notification from being removed by clear-all.
        appNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(showNavNotificationId, appNotification);
        return appNotification;
    }

    /**
     * Counts in-place updates since the last full rebuild.
     */
    private static int showTimes;
    public static void updateData(String content) {
        if (UnityPlayerActivity.isAdInit
                && "2".equals(AdTool.getAdTool().getAdxManager().getIs_tf())
        ) {

            if (mNotificationManager != null && mBuilder != null) {
                // Trace: on the 100th update, showTimes goes from 99 to 100 and the notification
                // is posted. The check below then rebuilds it through showNotification and resets
                // the count to 0. As a result, every hundredth update also triggers a full
                // rebuild.
                if (showTimes < 100) {
                    showTimes++;
                    LogUtil.log("notification_resident_now_garbage", "update");

                    mBuilder.build().contentView.setTextViewText(R.id.tv_desc,
                            Html.fromHtml(content));
                    mNotificationManager.notify(showNavNotificationId, mBuilder.build());
                }
            }
            if (showTimes >= 100) {
                showNotification(BaseApplication.getContext(), content);
                showTimes = 0;
            }
        }
    }

    /**
     * Rebinds the home-area click without the ad gate. When show is false, the click target is an
     * empty Intent. A null context returns without doing anything.
     */
    public static void updateClick(Context context, boolean show) {
        if (context == null) {
            return;
        }

        if (mNotificationManager != null && mBuilder != null) {
            LogUtil.log("notification_resident_now_garbage", "update");
            RemoteViews contentView = mBuilder.build().contentView;
            Intent contentIntentHome = new Intent(context, UnityPlayerActivity.class);
            if (show) {
                contentIntentHome.putExtra("action", ACTION_START_HOME);
                contentIntentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                contentIntentHome = new Intent();
            }

            // The same request code and FLAG_UPDATE_CURRENT make this PendingIntent replace the
            // one created in showNotification.
            PendingIntent pendingIntentHome = PendingIntent.getActivity(context,
                    showNavNotificationId, contentIntentHome, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            contentView.setOnClickPendingIntent(R.id.lay_home, pendingIntentHome);
            mNotificationManager.notify(showNavNotificationId, mBuilder.build());
        }
    }

}
