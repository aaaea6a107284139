package callbacks;

import app.booking.review.SaveCallbackListener;
import app.reservation.ui.SaveDoneCallback;

import com.parse.ParseException;

/**
 * Forwards the error of a cancel call (by request or by reservation) to the screen's save callback.
 */
public final class RequestCancelCallback implements SaveCallbackListener {
    public final SaveDoneCallback callback;

    public RequestCancelCallback(int kind, SaveDoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void done(ParseException e) {
        callback.done(e);
    }
}
