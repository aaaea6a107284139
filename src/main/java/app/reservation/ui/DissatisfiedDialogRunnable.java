/*
 * Runnable that opens the dissatisfied dialog on the activity for the stored index, passing null
 * for the other two arguments; it carries no other logic.
 */
package app.reservation.ui;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class DissatisfiedDialogRunnable implements Runnable {
    public final ReservationDetailActivity activity;
    public final int index;

    public DissatisfiedDialogRunnable(ReservationDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.showDissatisfiedDialog(index, null, null);
    }
}
