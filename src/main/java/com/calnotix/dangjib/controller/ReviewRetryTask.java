/*
 * Runnable scheduled by ReviewRetryCallback. It resubmits the same review state through the
 * callback's AppStoreManager with attempt plus one and the delay doubled, so the next callback
 * sees the advanced values.
 */
package com.calnotix.dangjib.controller;

import location.ReviewStateListener;

public final class ReviewRetryTask implements Runnable {
    @Override
    public final void run() {
        this.retryCallback.appStoreManager.submitReview(this.state, this.listener, this.attempt + 1, this.delayMillis * 2);
    }

    /**
     * Only its appStoreManager is read; the values passed come from this task's own fields.
     */
    public final ReviewRetryCallback retryCallback;
    public final String state;
    public final ReviewStateListener listener;
    public final int attempt;
    public final long delayMillis;

    public ReviewRetryTask(ReviewRetryCallback reviewRetryCallback, String state, ReviewStateListener listener, int attempt, long delayMillis) {
        this.retryCallback = reviewRetryCallback;
        this.state = state;
        this.listener = listener;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }
}
