package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import app.booking.review.SaveCallbackListener;

// Save callback of the house-clean rematch request: target is the activity, dialog its progress
// dialog.
public final class ReservationSaveHandler implements SaveCallbackListener {
    /**
     * done casts these fields to the activity and the dialog.
     */
    public final Object target;
    public final Object dialog;

    public ReservationSaveHandler(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void done(ParseException error) {
        ReservationDetailActivity activity = (ReservationDetailActivity) target;
        MaterialDialog dialog = (MaterialDialog) this.dialog;
        if (error != null) {
            dialog.dismiss();
            ErrorDialogTask task = new ErrorDialogTask(0, activity, error);
            activity.runOnUiThread(task);
        } else {
            activity.reservation.fetchReservation(new CleanerRequestReloadCallback(activity, dialog));
            activity.resultChanged = true;
        }
    }
}
