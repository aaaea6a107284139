/*
 * Brings the wantable-dates result back to the UI thread: the results and requestId go to a
 * ReservationErrorToastTask run through runOnUiThread.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ServiceResultCallback implements ReservationDetailActivity.ResultCallback {
    public final ReservationDetailActivity activity;
    public final int requestId;

    public ServiceResultCallback(ReservationDetailActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onResult(ArrayList dates, ArrayList extra, ParseException e) {
        activity.getClass();
        // Nothing is inspected here; the exception and both lists go to the task as received.
        activity.runOnUiThread(new ReservationErrorToastTask(activity, e, requestId, dates, extra));
    }
}
