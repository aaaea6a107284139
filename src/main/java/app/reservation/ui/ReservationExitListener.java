/*
 * Closes the reservation detail activity whenever the dialog it is attached to is dismissed, by
 * any means.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

final class ReservationExitListener implements DialogInterface.OnDismissListener {
    private final ReservationDetailActivity activity;

    ReservationExitListener(ReservationDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
