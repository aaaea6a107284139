/*
 * Receives the time codes, time names and any ParseException from a ReservationDetailActivity
 * lookup and hands them, with the stored request code, to a ReservationResultRunnable.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class HouseCleanTimesCallback implements ReservationDetailActivity.ResultCallback {
    public final ReservationDetailActivity activity;
    public final int requestCode;

    public HouseCleanTimesCallback(ReservationDetailActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(ArrayList timeCodes, ArrayList timeNames, ParseException e) {
        // runOnUiThread runs the task at once when already on the main thread and posts it there
        // otherwise, so the runnable may touch views.
        this.activity.runOnUiThread(new ReservationResultRunnable(this.activity, e, this.requestCode, timeCodes, timeNames));
    }
}
