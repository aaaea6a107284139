/*
 * Finishes the reservation detail activity whenever the dialog carrying this listener is
 * dismissed, whether by a button, a cancel or code.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

final class ReservationFinishListener implements DialogInterface.OnDismissListener {
    private final ReservationDetailActivity activity;

    ReservationFinishListener(ReservationDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
