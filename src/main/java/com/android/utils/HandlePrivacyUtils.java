/*
 * Shows the privacy dialog only while the "is_first_enter" preference is still true, and turns the
 * user's choice into OnPrivacyListener calls. The button callbacks only record a refusal or
 * forward link clicks; the agree-or-refuse decision is reported once, from the dismiss listener.
 * handleUserAgreement never sets "is_first_enter" to false itself, and MultiProcessBoxTracker
 * keeps caching events until that flag is cleared.
 */
package com.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.utils.dialog.DialogHelper;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.SpUtils;

public class HandlePrivacyUtils {

    private static final String TAG = "HandlePrivacyUtils";

    /**
     * 处理是否同意隐私政策
     */
    public static void handleUserAgreement(final Activity act, final OnPrivacyListener privacyListener) {
        boolean isFirstEnter = SpUtils.getBoolean("is_first_enter", true);
        if (isFirstEnter) {
            // A one-element array so the anonymous listeners below can change the flag that the
            // dismiss listener later reads.
            final boolean[] isRefuse = {false};
            ReportUtils.onEvent("b_first_show_agreement", null);
            DialogHelper.showPrivacyDialog(act, new DialogHelper.OnPrivacyBtnClickListener() {
                @Override
                public void onSingleBtnClick() {

                    // Only records the refusal; the listener is told later, when the dialog is
                    // dismissed.
                    isRefuse[0] = true;
                }

                @Override
                public void onClickPrivacy() {

                    if (privacyListener != null) {
                        privacyListener.onClickPrivacy();
                    }
                }

                @Override
                public void onClickUserRule() {

                    if (privacyListener != null) {
                        privacyListener.onClickUserRule();
                    }
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    LogUtil.d(TAG, "infoProtectedDialog onDismiss");
                    if (privacyListener != null) {
                        // Every dismissal that did not follow onSingleBtnClick is reported as
                        // agreement, whatever closed the dialog.
                        if (!isRefuse[0]) {
                            privacyListener.onAgreeAndEnter();
                        } else {
                            privacyListener.onRefuseAndExist();
                        }
                    }
                }
            });
        } else {
            // A stored false flag skips the dialog entirely and reports prior agreement.
            if (privacyListener != null) {
                privacyListener.onAgreeAlready();
            }
        }
    }

    public interface OnPrivacyListener {
        void onAgreeAndEnter();

        void onRefuseAndExist();

        void onAgreeAlready();

        void onClickPrivacy();

        void onClickUserRule();
    }
}
