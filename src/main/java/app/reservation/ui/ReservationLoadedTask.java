/*
 * Receives the dates, times and exception from a ReservationDetailActivity lookup. Passes them,
 * with the reservation code, to ReservationResultTask through runOnUiThread, so the toast or
 * dialog work runs on the UI thread.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationLoadedTask implements ReservationDetailActivity.ResultCallback
{
    public final ReservationDetailActivity activity;
    public final int reservationCode;

    public ReservationLoadedTask(final ReservationDetailActivity activity, final int reservationCode) {
        this.activity = activity;
        this.reservationCode = reservationCode;
    }

    @Override
    public void onResult(final ArrayList dates, final ArrayList times, final ParseException ex) {
        activity.getClass();
        activity.runOnUiThread(new ReservationResultTask(this.activity, ex, this.reservationCode, dates, times));
    }
}
