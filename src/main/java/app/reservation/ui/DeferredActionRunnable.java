/*
 * Runs one deferred UI action picked by an integer code. Code 0 treats target as a
 * ReservationDetailActivity and shows a short pending-request toast on it, and any other code does
 * nothing.
 */
package app.reservation.ui;

import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Runs one deferred action chosen by action. 0 shows a pending-request toast.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DeferredActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The cast relies on the caller pairing code 0 with that activity. Any other
                // target type throws ClassCastException here.
                ReservationDetailActivity reservationDetailActivity = (ReservationDetailActivity) target;
                Toast.makeText(reservationDetailActivity, R.string.reservation_another_cleaner_request_pending, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
