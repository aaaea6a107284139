package callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

import listeners.DangjibCallback;

/**
 * Passes the outcome of a log-in with a session token on to the screen's DangjibCallback.
 */
public final class LoginResultCallback implements SaveCallback {
    public final int kind;
    public final DangjibCallback callback;

    public LoginResultCallback(int kind, DangjibCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void done(ParseException e) {
        this.callback.done(e);
    }
}
