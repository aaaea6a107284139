package app.booking.review;

import app.reservation.ui.EvaluationListCallback;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class FindCallbackAdapter implements FindCallback<ParseObject> {

    public final EvaluationListCallback callback;

    public FindCallbackAdapter(EvaluationListCallback callback) {
        this.callback = callback;
    }

    /**
     * lastTimestamp is stamped only on success. checkRunning is cleared on every result, before the
     * wrapped callback runs, so the callback already sees the reset.
     */
    public void handleResult(List objects, ParseException e) {
        if (null == e) {
            BookingReviewBase.lastTimestamp = System.currentTimeMillis();
        }
        BookingReviewBase.checkRunning.set(false);
        this.callback.done(objects, e);
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        handleResult(objects, e);
    }
}
