package app.login;

import com.calnotix.dangjib.legacy.user.LogInActivity;

/**
 * Carries the login screen to ActionRunnable, which reveals the login form on the UI thread.
 */
public final class LogInFormTarget {
    public final LogInActivity activity;

    public LogInFormTarget(LogInActivity activity) {
        this.activity = activity;
    }
}
