/*
 * Reports a lookup result on the reservation detail screen: a failure becomes a long toast of its
 * message, and success opens the dissatisfaction dialog with the given position and the date and
 * time lists.
 */
package app.reservation.ui;

import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationResultRunnable implements Runnable {
    private final ParseException exception;
    private final ArrayList<String> reservedTimes;
    private final ArrayList<String> reservedDates;
    private final ReservationDetailActivity activity;
    private final int position;

    public ReservationResultRunnable(ReservationDetailActivity activity, ParseException exception, int position, ArrayList<String> reservedDates, ArrayList<String> reservedTimes) {
        this.activity = activity;
        this.exception = exception;
        this.position = position;
        this.reservedDates = reservedDates;
        this.reservedTimes = reservedTimes;
    }

    public final void run() {

        // Only the exception decides the branch; the lists are not checked and are passed to
        // showDissatisfiedDialog as given.
        if (exception != null) {
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
        }else{

            activity.showDissatisfiedDialog(position, reservedDates, reservedTimes);

        }
    }
}
