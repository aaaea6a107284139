/*
 * Completes a save started from the reservation detail screen. Whatever the outcome, it flags
 * resultChanged and closes the progress dialog, and an error posts ReservationDialogRunnable with
 * kind 0. On success, a bill that is still modifiable triggers a reservation refetch; otherwise
 * the reservation is marked canceled and not editable and the screen reloads. Both success paths
 * post MessageDispatchRunnable with the bill id.
 */
package app.reservation.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import app.booking.review.SaveCallbackListener;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class SaveDoneCallback implements SaveCallbackListener {
    public final ReservationDetailActivity activity;
    public final MaterialDialog progressDialog;
    public final String billId;

    public SaveDoneCallback(
            ReservationDetailActivity activity,
            MaterialDialog progressDialog,
            String billId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.billId = billId;
    }

    @Override
    public void done(ParseException e) {
        activity.resultChanged = true;
        progressDialog.dismiss();

        if (e != null) {
            activity.runOnUiThread(
                new ReservationDialogRunnable(
                    0, activity, e));
            return;
        }

        if (activity.reservation.getBoolean("isBillModifiable")) {
            activity.reservation.fetchReservation(
                new ReservationCallback(activity, 0));

            // Posted without waiting for the refetch above to finish.
            activity.runOnUiThread(new MessageDispatchRunnable(0, activity, billId));
        } else {
            // These puts change only the in-memory object; nothing here saves them.
            activity.reservation.put("isCanceled", true);
            activity.reservation.put("isEditable", false);
            activity.reloadOnUiThread();
            activity.runOnUiThread(new MessageDispatchRunnable(0, activity, billId));
        }
    }
}
