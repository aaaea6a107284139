package callbacks;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Passes the outcome of a log-in with a session token on to the screen's ErrorCallback.
 */
public final class LoginResultCallback implements SaveCallback {
    public final ErrorCallback callback;

    public LoginResultCallback(int kind, ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void done(ParseException e) {
        this.callback.done(e);
    }
}
