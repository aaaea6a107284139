/*
 * Runnable that reports how a lookup ended. If a ParseException was handed in, it shows the error
 * message as a long toast. Otherwise it asks the activity to open its cleaner-cancel dialog with
 * the stored position and date and time lists.
 */
package app.reservation.ui;

import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class CleanerCancelDialogTask implements Runnable {
    public final ParseException error;
    public final ArrayList dates;
    public final ArrayList times;
    public final int position;
    public final ReservationDetailActivity activity;

    public CleanerCancelDialogTask(ReservationDetailActivity activity, ParseException error, int position, ArrayList dates, ArrayList times) {
        this.activity = activity;
        this.error = error;
        this.position = position;
        this.dates = dates;
        this.times = times;
    }

    @Override
    public final void run() {
        // A non-null error takes priority, so the dialog is not opened on that run.
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            // The position and both lists are passed through as received; this task neither reads
            // nor copies them.
            activity.showCleanerCancelDialog(position, dates, times);
        }
    }
}
