package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * Counts how often the soft keyboard comes up while an ad is on screen, from its start (the ad's
 * exposure) to its stop (the ad's close): getShowKeyboardNum() by the window's visible height
 * (the keyboard takes more than a quarter of the screen), getShowKeyboardNum2() by the window's
 * input-method insets (Android 11 and later). The counts start again at 0 on each start.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int showKeyboardNum;
    private volatile int showKeyboardNum2;
    private boolean shownByHeight;
    private boolean shownByInsets;
    private View watched;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            check();
        }
    };

    private SoftKeyboardUtil() {
    }

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public int getShowKeyboardNum() {
        return showKeyboardNum;
    }

    public int getShowKeyboardNum2() {
        return showKeyboardNum2;
    }

    /** Starts watching the activity on screen. */
    public void startCheckKeyboardStatus() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                detach();
                showKeyboardNum = 0;
                showKeyboardNum2 = 0;
                shownByHeight = false;
                shownByInsets = false;
                Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                if (activity != null && activity.getWindow() != null) {
                    watched = activity.getWindow().getDecorView();
                    watched.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            }
        });
    }

    public void stopCheckKeyboardStatus() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                detach();
            }
        });
    }

    private void detach() {
        if (watched != null) {
            watched.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            watched = null;
        }
    }

    private void check() {
        if (watched == null) {
            return;
        }
        Rect visible = new Rect();
        watched.getWindowVisibleDisplayFrame(visible);
        int height = watched.getRootView().getHeight();
        boolean byHeight = height > 0 && height - visible.bottom > height / 4;
        if (byHeight && !shownByHeight) {
            showKeyboardNum++;
        }
        shownByHeight = byHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = watched.getRootWindowInsets();
            boolean byInsets = insets != null && insets.isVisible(WindowInsets.Type.ime());
            if (byInsets && !shownByInsets) {
                showKeyboardNum2++;
            }
            shownByInsets = byInsets;
        }
    }
}
