package com.lannevel.adx.sdk.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * What the in-house exchange's ads do with a bid: which bids can be shown, and what a click does. A
 * click is tracked, then a download ad ({@link #ACTION_DOWNLOAD}) fetches its app through the system's
 * download manager and tells the download listener, and any other ad opens its page.
 */
public final class AdActions {
    private static final String TAG = "AdActions";
    /** The bid's action for an ad whose click downloads an app. */
    public static final int ACTION_DOWNLOAD = 5;

    private AdActions() {
    }

    /** A bid the exchange answered with: it has a uuid. */
    public static boolean isValidBid(AdItem.Bid bid) {
        return bid != null && !TextUtils.isEmpty(bid.getUuid());
    }

    /** A valid bid that carries its own creative (at least one asset) to show. */
    public static boolean isNativeBid(AdItem.Bid bid) {
        return isValidBid(bid) && bid.getAdmnative() != null && !bid.getAdmnative().getAssets().isEmpty();
    }

    /**
     * A click on the ad's area {@code index} (0 the main one): tracked, then the bid's link is
     * downloaded or opened. A bid without a link is only tracked.
     */
    public static void handleClick(View view, AdItem.Bid bid, int index, LiquidAdDownloadListener listener) {
        if (bid == null) {
            return;
        }
        LiquidAdTracker.click(bid, index);
        if (view == null || TextUtils.isEmpty(bid.getLink())) {
            return;
        }
        Context context = view.getContext().getApplicationContext();
        if (bid.getAction() == ACTION_DOWNLOAD) {
            download(context, bid, listener);
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getLink()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            BLogger.e(TAG, "no app opens " + bid.getLink());
        }
    }

    private static void download(final Context context, AdItem.Bid bid, final LiquidAdDownloadListener listener) {
        Uri uri = Uri.parse(bid.getLink());
        final String fileName = uri.getLastPathSegment() == null ? "app.apk" : uri.getLastPathSegment();
        final String appName = isNativeBid(bid) ? bid.getAdmnative().getAssets().get(0).getTitle() : fileName;
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id;
        try {
            id = manager.enqueue(new DownloadManager.Request(uri).setTitle(appName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName));
        } catch (Exception e) {
            BLogger.e(TAG, "download not started: " + e.getMessage());
            if (listener != null) {
                listener.onDownloadFailed(0, 0, fileName, appName);
            }
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onDownloadActive(0, 0, fileName, appName);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                context.unregisterReceiver(this);
                long total = 0;
                int status = DownloadManager.STATUS_FAILED;
                try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                    if (cursor != null && cursor.moveToFirst()) {
                        status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    }
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    listener.onDownloadFinished(total, fileName, appName);
                } else {
                    listener.onDownloadFailed(total, 0, fileName, appName);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
