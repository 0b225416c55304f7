/*
 * Tips are found and removed by tag in the current activity's android.R.id.content. Because of
 * this, add() reuses a tip that is already present instead of stacking a duplicate. add() runs at
 * once on the main thread, or reposts itself there and returns null; remove() always posts. A
 * single static countdown timer serves every call, so starting a new countdown cancels the
 * previous one. Each tip attaches to whichever activity is current when the posted work runs.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.adapter.AdInfo2;

/**
 * Tips laid over the ad on screen in the feed dialog scene: the reward tip, the click tip of an ad
 * whose reward needs a click (style or reward type 3), and a countdown to the time the ad must be
 * on screen to reward (the ad's threshold, at most the config's full-screen reward time; 5 s without
 * a threshold). Each is one text view in the activity's content frame, added and removed on the
 * main thread.
 */
public final class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String TAG_REWARD = "union_tips_reward";
    private static final String TAG_CLICK = "union_tips_click";
    private static final String TAG_COUNTDOWN = "union_tips_countdown";
    /**
     * The one running countdown; it is read and replaced only inside runnables posted to MAIN.
     */
    private static CountDownTimer countdown;

    private ViewUtils() {
    }

    public static void addRewardViewTips() {
        add(TAG_REWARD, Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.string.union_tips_reward);
    }

    public static void addClickViewTips(AdInfo2 adInfo) {
        // Only style type 3 or reward type 3 gets the click tip; a null info adds nothing.
        if (adInfo != null && (adInfo.styleType == 3 || adInfo.rewardType == 3)) {
            add(TAG_CLICK, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.string.union_tips_click);
        }
    }

    public static void removeClickViewTips() {
        remove(TAG_CLICK);
    }

    public static void addFullCountdownViewTips(AdInfo2 adInfo) {
        long fullTime = AdTool.getAdTool().getAdxManager().getFullAdRewardTime();
        // A threshold of 8000 with a config time of 6000 gives 6000 ms. No info, or a threshold of
        // 0 or less, gives 5000 ms. A config time of 0 makes the timer finish at once and show the
        // done text.
        final long millis = adInfo != null && adInfo.cpmThreshold > 0 ? (long) Math.min(adInfo.cpmThreshold, fullTime) : 5000;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Already on the main thread here, so add() returns the view directly; null means
                // no activity content is available. Text 0 leaves the view empty until the first
                // tick.
                final TextView view = add(TAG_COUNTDOWN, Gravity.TOP | Gravity.END, 0);
                if (view == null) {
                    return;
                }
                // The earlier timer is cancelled before it is replaced, so two timers never write
                // into the same reused view.
                stopCountdown();
                countdown = new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long left) {
                        // Remaining millis are rounded up to whole seconds: 4001 ms shows 5 and
                        // 4000 ms shows 4.
                        view.setText(view.getResources().getString(R.string.union_tips_countdown, (int) ((left + 999) / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        view.setText(R.string.union_tips_countdown_done);
                    }
                };
                countdown.start();
            }
        });
    }

    public static void removeFullCountdownViewTips() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                stopCountdown();
            }
        });
        // The timer cancel above and this removal are posted in order to the same handler queue,
        // so the timer stops before its view is taken out.
        remove(TAG_COUNTDOWN);
    }

    private static void stopCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * Null when no activity is current; the content frame holds the activity's layout, which is
     * why add() uses FrameLayout params with a gravity.
     */
    private static ViewGroup content() {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Adds the tip (on the main thread; at once when called there) and returns its view, or null. */
    private static TextView add(final String tag, final int gravity, final int text) {
        // Off the main thread the call reposts itself and returns null at once, so such callers
        // never get the view. addFullCountdownViewTips avoids this by calling add() from its own
        // posted runnable.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    add(tag, gravity, text);
                }
            });
            return null;
        }
        ViewGroup content = content();
        if (content == null) {
            return null;
        }
        // A tip with this tag is returned as it is, so repeated adds neither stack nor reset its
        // text and style.
        View old = content.findViewWithTag(tag);
        if (old instanceof TextView) {
            return (TextView) old;
        }
        TextView view = new TextView(content.getContext());
        view.setTag(tag);
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(content.getResources().getColor(R.color.union_tips_text));
        view.setBackgroundColor(content.getResources().getColor(R.color.union_tips_background));
        // 8 dp on the sides and half that, 4 dp, top and bottom.
        int padding = UIUtils.dp2px(content.getContext(), 8);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private static void remove(final String tag) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = content();
                View view = content == null ? null : content.findViewWithTag(tag);
                // Nothing is removed when no activity is current or the tip was never added.
                if (view != null) {
                    content.removeView(view);
                }
            }
        });
    }
}
