/*
 * Builds dialogs with no title bar from layout resources and wires up their buttons. The
 * two-button dialog and the privacy dialog show at once and are returned, so callers can keep or
 * dismiss them. The notice dialog is posted to the main thread and shows only if its activity is
 * still alive when the delay ends.
 */
package com.android.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbox.baseutils.ActivityUtils;
import com.quavabex.dggss.R;

/**
 * The app's dialogs: two buttons (update), the privacy agreement, and the notice from the config.
 */
public class DialogHelper {

    /**
     * Its methods run after the two-button dialog has already been asked to dismiss.
     */
    public interface DialogBtnClickListener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    public interface OnPrivacyBtnClickListener {
        /** The refuse button; the dialog then closes. */
        void onSingleBtnClick();

        void onClickPrivacy();

        void onClickUserRule();
    }

    private static Dialog create(Activity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        // Android accepts requestWindowFeature only before setContentView and throws if it comes
        // later, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /** Each button runs its listener method and closes the dialog. */
    public static Dialog showLeftAndRightBtnDialog(Activity activity, String title, String msg, String left,
                                                   String right, int drawableRes,
                                                   DialogInterface.OnDismissListener dismissListener,
                                                   final DialogBtnClickListener listener) {
        final Dialog dialog = create(activity, R.layout.dialog_left_right_btn);
        ((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(drawableRes);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
        Button leftBtn = dialog.findViewById(R.id.dialog_left_btn);
        Button rightBtn = dialog.findViewById(R.id.dialog_right_btn);
        leftBtn.setText(left);
        rightBtn.setText(right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when no listener was given or
                // the listener throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.clickLeftBtn();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.clickRightBtn();
                }
            }
        });
        // The dismiss listener may be null. This dialog stays cancelable, so the listener also
        // runs on the back key or a touch outside, not only on the buttons.
        dialog.setOnDismissListener(dismissListener);
        // The dialog is shown before it is returned, so the caller gets a dialog that is already
        // on screen.
        dialog.show();
        return dialog;
    }

    /** Shows the config's notice after delay milliseconds, if the activity is still there. */
    public static void showNoticeContentDialg(final Activity activity, final String content, long delay) {
        // Posting to the main looper lets callers schedule the notice from any thread. The
        // activity check happens when the delay ends, not when the notice was scheduled. A
        // negative delay is raised to 0, so the notice runs on the next pass of the main loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // An activity that finished or was destroyed during the wait cannot host a window,
                // so the notice is quietly dropped.
                if (!ActivityUtils.isActive(activity)) {
                    return;
                }
                final Dialog dialog = create(activity, R.layout.dialog_notice);
                ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(content);
                dialog.findViewById(R.id.dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, Math.max(0, delay));
    }

    /**
     * The privacy agreement. It closes only through its buttons: agree closes it, refuse calls
     * onSingleBtnClick first; the two links call their listener methods and leave it open.
     */
    public static Dialog showPrivacyDialog(Activity activity, final OnPrivacyBtnClickListener listener) {
        final Dialog dialog = create(activity, R.layout.dialog_privacy);
        // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
        // touches outside; both are needed for the buttons to be the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.privacy_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing only closes the dialog and calls no listener method, so a caller learns
                // of agreement from the returned dialog, for example through a dismiss listener it
                // sets.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.privacy_refuse_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here and in both links the listener is called without a null check, so a
                // non-null listener is required.
                listener.onSingleBtnClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.privacy_policy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPrivacy();
            }
        });
        dialog.findViewById(R.id.privacy_user_rule_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickUserRule();
            }
        });
        dialog.show();
        return dialog;
    }
}
