/*
 * Builds a download confirmation dialog and reports the user's choice through a two-method
 * listener. The download button sets a shared flag and then calls onDownload. The dismiss listener
 * runs after the dialog closes by any path: a button, back, or a touch outside. It calls onCancel
 * only while that flag is unset, so choosing download never also reports a cancel. The caller must
 * call show() on the returned dialog.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.adapter.AdInfo2;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's own confirmation dialogs.
 */
public final class UnionSDKDialog {

    private UnionSDKDialog() {
    }

    /**
     * Asks before a download ad starts its download: "download" tells {@code onDownload}, "cancel" or
     * leaving tells {@code onCancel}. The dialog is built on the current activity (the given context
     * when there is none) and returned unshown.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo2 adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // A null adInfo gives empty text; otherwise appName is used when it is non-empty, else
        // title, which may be null and is turned into "" in the message below.
        String app = adInfo == null ? "" : !TextUtils.isEmpty(adInfo.appName) ? adInfo.appName : adInfo.title;
        // One-element array so both anonymous listeners can share and change the flag, which a
        // final local boolean could not.
        final boolean[] chosen = {false};
        Context owner = activity != null ? activity : context;
        AlertDialog dialog = new AlertDialog.Builder(owner)
                .setMessage(owner.getString(R.string.ad_download_sure_message, app == null ? "" : app))
                .setPositiveButton(R.string.ad_download_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Set before onDownload, because the dismiss that follows this click reads
                        // it and would otherwise also call onCancel.
                        chosen[0] = true;
                        if (listener != null) {
                            listener.onDownload();
                        }
                    }
                })
                .setNegativeButton(R.string.ad_cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!chosen[0] && listener != null) {
                    listener.onCancel();
                }
            }
        });
        return dialog;
    }

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }
}
