package app.login;

import com.calnotix.dangjib.legacy.user.LogInActivity;

import app.reservation.ui.ActionRunnable;

/**
 * Reveals the login form once the login screen is ready; ActionRunnable does the work on the UI
 * thread.
 */
public final class LogInReadyRunnable implements Runnable {
    public final LogInActivity activity;

    public LogInReadyRunnable(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ActionRunnable(2, this));
    }
}
