/*
 * Turns the dangjib/session answer into process-wide session state: an error is only passed on,
 * while success may switch the Parse user, stores the user, marks the session checked and then
 * reports success.
 */
package session;

import com.parse.DParseUser;
import com.parse.ParseException;

import app.callbacks.BaseActivity;
import app.callbacks.ParseDoneCallback;
import data.ResultDispatcher;

/**
 * Result of dangjib/session for BaseActivity.ensureSession: keeps the returned token and user and
 * settles the activity's session step.
 */
public final class SessionCheckCallback implements ResultDispatcher {
    public final BaseActivity activity;
    public final ParseDoneCallback callback;

    public SessionCheckCallback(BaseActivity activity, ParseDoneCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(String sessionToken, SessionManager.SessionUser user, ParseException e) {
        // On error SessionManager is left as it was, so currentUser and sessionChecked keep their
        // old values.
        if (e != null) {
            callback.done(e);
            return;
        }
        // A null token keeps the current session, and an equal token skips becomeFromSessionToken.
        if (sessionToken != null && !sessionToken.equals(DParseUser.getCurrentSessionToken())) {
            DParseUser.becomeFromSessionToken(sessionToken);
        }
        SessionManager.currentUser = user;
        SessionManager.sessionChecked = true;
        callback.done(null);
    }
}
