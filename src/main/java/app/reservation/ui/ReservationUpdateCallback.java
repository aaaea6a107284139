/*
 * Handles the reply of a server call that returns an updated reservation, and the progress dialog
 * passed in closes first. A failure also closes the activity's dialog and posts ErrorDialogTask
 * with kind 2. Success stores the reservation, reloads the screen and posts ActionRunnable with
 * kind 1.
 */
package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import app.booking.review.Reservation;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationUpdateCallback implements FunctionCallback<Reservation> {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;

    public ReservationUpdateCallback(ReservationDetailActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void done(Reservation reservation, ParseException parseException) {
        dialog.dismiss();

        if (parseException != null) {
            activity.dialog.dismiss();
            activity.runOnUiThread(new ErrorDialogTask(2, activity, parseException));
            return;
        }

        activity.reservation = reservation;
        activity.reloadOnUiThread();
        activity.runOnUiThread(new ActionRunnable(1, activity));
    }
}
