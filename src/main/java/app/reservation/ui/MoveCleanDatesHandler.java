/*
 * Result callback that hands the error, index, dates and times unchanged to a
 * ReservationCancelDialogTask posted to the activity's UI thread, so the dialog work happens there
 * rather than on the callback's thread.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class MoveCleanDatesHandler implements ReservationDetailActivity.ResultCallback {
    public final ReservationDetailActivity activity;


    public final int index;
    public MoveCleanDatesHandler(ReservationDetailActivity activity, int index) {
        this.activity = activity;

        this.index = index;
    }
    @Override
    public final void onResult(ArrayList dates, ArrayList times, ParseException error) {
        activity.runOnUiThread(new ReservationCancelDialogTask(activity, error, this.index, dates, times));
    }
}
