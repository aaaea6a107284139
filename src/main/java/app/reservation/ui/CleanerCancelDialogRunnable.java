/*
 * Runnable that opens the cleaner-cancel dialog on the activity for the stored index, passing null
 * for both remaining arguments; run() does nothing else.
 */
package app.reservation.ui;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class CleanerCancelDialogRunnable implements Runnable {
    public final ReservationDetailActivity activity;
    public final int index;

    public CleanerCancelDialogRunnable(ReservationDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.showCleanerCancelDialog(index, null, null);
    }
}
