/*
 * Handles the reply of a server call that returns a reservation. On failure it also closes the
 * activity's own dialog and posts ReservationErrorRunnable with the error. On success it stores
 * the reservation on the activity, reloads the screen and posts DeferredActionRunnable with kind
 * 0.
 */
package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import app.booking.review.Reservation;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationFetchCallback implements FunctionCallback<Reservation> {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;

    public ReservationFetchCallback(ReservationDetailActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void done(Reservation reservation, ParseException parseException) {
        // The dialog passed in closes first, on success and failure alike.
        dialog.dismiss();

        if (parseException != null) {
            activity.dialog.dismiss();
            activity.runOnUiThread(new ReservationErrorRunnable(activity, parseException));
            return;
        }

        activity.reservation = reservation;
        activity.reloadOnUiThread();
        activity.runOnUiThread(new DeferredActionRunnable(0, activity));
    }
}
