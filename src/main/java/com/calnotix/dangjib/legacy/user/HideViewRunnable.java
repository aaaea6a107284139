/*
 * Sets the overlay view of the held SignUpActivity to GONE when run, so it neither shows nor takes
 * layout space.
 */
package com.calnotix.dangjib.legacy.user;

import android.view.View;

/**
 * View 를 가리는 'Runnable' 객체.
 */
public final class HideViewRunnable implements Runnable {
    public final SignUpActivity activity;

    public HideViewRunnable(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.overlayView.setVisibility(View.GONE);
    }
}
