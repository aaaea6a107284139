package listeners;

import android.app.Activity;

import com.calnotix.dangjib.legacy.user.ParseErrorRunnable;
import com.calnotix.dangjib.legacy.user.SendCodeCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Login with the verified session: success closes the verify screen with RESULT_OK, an error is
 * shown and the screen stays.
 */
public final class SessionCallback implements SaveCallback {
    public final SendCodeCallback callback;

    public SessionCallback(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void done(ParseException e) {
        if (e != null) {
            callback.activity.runOnUiThread(new ParseErrorRunnable(callback, e));
            return;
        }
        callback.activity.setResult(Activity.RESULT_OK);
        callback.activity.finish();
    }
}
