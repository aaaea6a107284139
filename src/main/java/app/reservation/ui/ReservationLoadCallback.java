package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.DateSpinnerListener;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

/**
 * Moves a time-slot result onto the UI thread. Labels fill the adapter and list1, values fill
 * list2; on error only a toast shows.
 */
public final class ReservationLoadCallback implements ReservationDetailActivity.ResultCallback {
    public final ArrayList list1;
    public final DateSpinnerListener model;
    public final HintSpinnerAdapter adapter;
    public final ArrayList list2;

    public ReservationLoadCallback(DateSpinnerListener model, HintSpinnerAdapter adapter, ArrayList list1, ArrayList list2) {
        this.model = model;
        this.adapter = adapter;
        this.list1 = list1;
        this.list2 = list2;
    }

    @Override
    public final void onResult(ArrayList values, ArrayList labels, ParseException e) {
        model.getClass();
        // Order matters: ListUpdateTask copies its fourth argument into the fifth and its seventh
        // into the sixth.
        model.activity.runOnUiThread(new ListUpdateTask(model, e, adapter, labels, this.list1, this.list2, values));
    }
}
