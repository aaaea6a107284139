package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class HouseCleanDatesHandler implements ReservationDetailActivity.ResultCallback {
    public final ReservationDetailActivity activity;
    public final int index;

    public HouseCleanDatesHandler(ReservationDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onResult(ArrayList dates, ArrayList times, ParseException e) {
        // Handles nothing itself. The error, index and both lists go unchanged to
        // CleanerCancelDialogTask on the UI thread.
        activity.runOnUiThread(new CleanerCancelDialogTask(activity, e, index, dates, times));
    }
}
