/*
 * Receives the result of a Parse cloud function call for the reservation detail screen, with
 * position choosing how the result is read. Position 0 treats it as a reservation to store and
 * redisplay. Every other value treats it as a map response and runs a follow-up action on the UI
 * thread.
 */
package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.MainActivity;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import app.booking.review.Reservation;

import java.util.HashMap;

public final class ReservationCallback implements FunctionCallback<Reservation> {
    private final ReservationDetailActivity activity;
    private final int position;

    public ReservationCallback(ReservationDetailActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    public final void done(Reservation object, ParseException parseException) {
        ReservationDetailActivity detailActivity;
        switch(this.position) {
            case 0: {
                Reservation reservation = object;
                detailActivity = this.activity;
                // On error the current reservation is kept and the error shown.
                if (parseException != null) {
                    detailActivity.runOnUiThread(new ReservationErrorRunnable(detailActivity, parseException));
                    return;
                }
                // The fetched reservation is stored on the activity before the redraw is
                // requested, so the reload sees the new object.
                detailActivity.reservation = reservation;
                detailActivity.reloadOnUiThread();
                return;
            }
            // default shares the case 1 body, so any position other than 0 reaches here.
            default:
            case 1: {
                HashMap result = (HashMap)(Object)object;
                detailActivity = this.activity;

                // The dialog is closed before the error check, so it closes on failure too; on
                // failure nothing further is shown.
                if(detailActivity.dialog.isShowing()) {
                    detailActivity.dialog.dismiss();
                }

                if( parseException != null ) {
                    return;
                }

                // The response goes to handleCloudResponse first, then ReservationActionTask
                // variant 1 runs with the same map on the UI thread.
                MainActivity.handleCloudResponse(((HashMap<String, String>) result));
                Runnable task = new ReservationActionTask(1, detailActivity, result);
                detailActivity.runOnUiThread(task);
            }
        }
    }
}
