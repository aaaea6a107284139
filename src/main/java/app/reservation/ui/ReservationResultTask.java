/*
 * Runs on the UI thread with the outcome of a lookup. A ParseException is shown as a long toast;
 * otherwise the reservation code and both lists go to the activity's showUnavailableDateDialog.
 */
package app.reservation.ui;

import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationResultTask implements Runnable
{
    public final ReservationDetailActivity activity;
    public final ArrayList dates;
    public final ParseException error;
    public final int reservationCode;
    public final ArrayList times;

    public ReservationResultTask(final ReservationDetailActivity activity, final ParseException error, final int reservationCode, final ArrayList dates, final ArrayList times) {
        this.activity = activity;
        this.error = error;
        this.reservationCode = reservationCode;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public void run() {
        if (error != null) {
            // The getClass() result is unused; the call only throws NullPointerException early on
            // the error path if activity is null.
            activity.getClass();
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
        else {
            activity.showUnavailableDateDialog(this.reservationCode, dates, times);
        }
    }
}
