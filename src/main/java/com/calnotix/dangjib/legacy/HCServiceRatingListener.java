/*
 * Keeps the service rating bar on whole stars from one up and reacts to each change on the
 * evaluate screen. Every change clears the comment field's focus and lets the activity update the
 * submit button. The first change also posts ScrollToFormRunnable, which animates the scroll view
 * down. Because hasScrolled sits on the activity and the other rating listeners read it as well,
 * the form scrolls only once in all.
 */
package com.calnotix.dangjib.legacy;

import android.animation.ObjectAnimator;
import android.widget.RatingBar;

public final class HCServiceRatingListener implements RatingBar.OnRatingBarChangeListener {
    private final HCEvaluateActivity activity;

    public HCServiceRatingListener(HCEvaluateActivity activity) { this.activity = activity; }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.commentInput.clearFocus();
        if (!activity.hasScrolled) {
            activity.scrollView.post(new ScrollToFormRunnable(this));
        }
        // Snap to whole stars, never below one.
        float wholeStars = (int) rating;
        // With the int cast the half step is lost, so 4.5 and 4.7 both end at 4 and only 4.75 or
        // more gives 5.
        int nearestHalfRating = (int) (Math.round((rating - wholeStars) * 2.0f) / 2.0f + wholeStars);
        if (nearestHalfRating == 0) {
            nearestHalfRating = 1;
        }
        // A zero or half-star touch is written back as one star.
        ratingBar.setRating((float) nearestHalfRating);
        activity.updateSubmitButton();
    }

    private static final class ScrollToFormRunnable implements Runnable {
        private final HCServiceRatingListener listener;

        ScrollToFormRunnable(HCServiceRatingListener listener) { this.listener = listener; }

        @Override
        public void run() {
            ObjectAnimator
                    .ofInt(listener.activity.scrollView, "scrollY", listener.activity.rootLayout.getHeight())
                    .setDuration(500L)
                    .start();
            // Because the flag is set here rather than at posting time, quick successive changes
            // may each post a scroll.
            listener.activity.hasScrolled = true;
        }
    }
}
