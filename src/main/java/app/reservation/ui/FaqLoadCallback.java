package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.FaqActivity;

import java.util.HashMap;

/**
 * On success the url is read from the "url" key and is null
 * when the key is absent.
 */
public final class FaqLoadCallback implements FunctionCallback<HashMap<String, String>> {
    public final FaqActivity activity;

    public FaqLoadCallback(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(HashMap<String, String> result, ParseException e) {
        if (e == null) {
            activity.url = result.get("url");
            activity.init();
            return;
        }

        activity.runOnUiThread(new ErrorDialogRunnable(this, e));
    }
}
