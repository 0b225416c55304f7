/*
 * Runs the second stage of the draw video overlay once the detail animation from a reset starts.
 * On start it schedules the action button to appear after 3 s and turn selected after 5 s. On end
 * it shows the bottom panel and slides it in.
 */
package com.lannevel.adx.sdk.impl;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

final class DrawVideoAnimationListener implements Animator.AnimatorListener {
    final DrawVideoAdImpl adImpl;

    DrawVideoAnimationListener(DrawVideoAdImpl adImpl) {
        this.adImpl = adImpl;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Handler() binds to the calling thread's looper. Each task re-reads widget, so it does
        // nothing after destroy().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adImpl.widget != null) adImpl.widget.actionView.setVisibility(View.VISIBLE);
            }
        }, 3000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adImpl.widget != null) adImpl.widget.actionView.setSelected(true);

            }
        }, 5000);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Slides the bottom panel from -1000, set in onReset, to 0 over 300 ms. Nothing once destroyed.
        if (adImpl.widget == null) return;
        adImpl.widget.bottomPanel.setVisibility(View.VISIBLE);
        adImpl.widget.bottomPanel.animate().translationX(0).setDuration(300).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
