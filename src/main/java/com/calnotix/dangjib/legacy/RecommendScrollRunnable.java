/*
 * Animates the evaluation screen's scroll view to the root layout's height over 500 ms, then sets
 * the shared scrolled flag so the listeners stop posting scrolls.
 */
package com.calnotix.dangjib.legacy;

import android.animation.ObjectAnimator;

public final class RecommendScrollRunnable implements Runnable {
    public final RecommendRatingListener listener;

    public RecommendScrollRunnable(RecommendRatingListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        EvaluateActivity activity = listener.activity;
        ObjectAnimator.ofInt(activity.scrollView, "scrollY", activity.rootLayout.getHeight())
                .setDuration(500).start();
        listener.activity.scrolled = true;
    }
}
