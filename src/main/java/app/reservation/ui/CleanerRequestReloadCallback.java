/*
 * Handles the server result that hands back a refreshed Reservation for the detail screen. It
 * always dismisses its own progress dialog first. On an error it also dismisses the activity's
 * dialog and posts ErrorDialogTask type 1. On success it stores the reservation on the activity,
 * reloads the screen, and then posts ActionRunnable 0.
 */
package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import app.booking.review.Reservation;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CleanerRequestReloadCallback implements FunctionCallback<Reservation> {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;

    public CleanerRequestReloadCallback(ReservationDetailActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void done(Reservation reservation, ParseException e) {
        activity.getClass();
        this.dialog.dismiss();
        if (e != null) {
            activity.dialog.dismiss();
            activity.runOnUiThread(new ErrorDialogTask(1, activity, e));
        } else {
            // The reservation is stored before the reload, so the reload reads the new object.
            activity.reservation = reservation;
            activity.reloadOnUiThread();
            activity.runOnUiThread(new ActionRunnable(0, activity));
        }
    }
}
