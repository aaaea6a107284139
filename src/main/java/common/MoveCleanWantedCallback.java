package common;

import app.booking.review.SaveCallbackListener;
import app.reservation.ui.ErrorDialogTask;
import app.reservation.ui.ReservationFetchCallback;

import callbacks.ErrorCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Result of MoveClean.wanted: an error closes the progress dialog and is shown; success reloads
 * the reservation and marks the screen's result as changed.
 */
public final class MoveCleanWantedCallback implements SaveCallbackListener, ErrorCallback {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;

    public MoveCleanWantedCallback(ReservationDetailActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void done(ParseException error) {
        if (error != null) {
            dialog.dismiss();
            activity.runOnUiThread(new ErrorDialogTask(0, activity, error));
        } else {
            activity.reservation.fetchReservation(new ReservationFetchCallback(activity, dialog));
            activity.resultChanged = true;
        }
    }
}
