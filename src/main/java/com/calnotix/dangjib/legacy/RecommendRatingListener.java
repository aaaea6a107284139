/*
 * Handles changes on the recommendation bar by clearing the comment focus and scrolling on the
 * first change. It then snaps the value to a whole star of at least one and refreshes submit.
 */
package com.calnotix.dangjib.legacy;

import android.widget.RatingBar;

public final class RecommendRatingListener implements RatingBar.OnRatingBarChangeListener {

    public final EvaluateActivity activity;

    public RecommendRatingListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float progress, boolean fromUser) {
        activity.commentField.clearFocus();

        if (!activity.scrolled) {
            activity.scrollView.post(new RecommendScrollRunnable(this));
        }

        float value = Math.round((progress - (int) progress) * 2.0f) / 2.0f + (float) ((int) progress);
        int rating = (int) value;
        // A value below one, such as 0.6, becomes 0 and is raised to 1, so a touched bar never
        // reads zero.
        if (rating == 0) {
            rating = 1;
        }
        ratingBar.setRating((float) rating);

        activity.updateSubmitState();
    }
}
