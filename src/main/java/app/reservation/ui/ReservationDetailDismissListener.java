/*
 * Dialog dismiss listener that finishes the ReservationDetailActivity it holds. Whatever dismisses
 * the attached dialog, whether a button, back press or outside tap, also ends that screen.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationDetailDismissListener implements DialogInterface.OnDismissListener {
    public final ReservationDetailActivity activity;

    public ReservationDetailDismissListener(ReservationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
