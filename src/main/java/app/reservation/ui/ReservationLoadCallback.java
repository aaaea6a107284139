package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.DateSpinnerListener;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

/**
 * Moves a time-slot result onto the UI thread. Labels fill the adapter and keyList, values fill
 * valueList; on error only a toast shows.
 */
public final class ReservationLoadCallback implements ReservationDetailActivity.ResultCallback {
    public final ArrayList keyList;
    public final DateSpinnerListener model;
    public final HintSpinnerAdapter adapter;
    public final ArrayList valueList;

    public ReservationLoadCallback(DateSpinnerListener model, HintSpinnerAdapter adapter, ArrayList keyList, ArrayList valueList) {
        this.model = model;
        this.adapter = adapter;
        this.keyList = keyList;
        this.valueList = valueList;
    }

    @Override
    public final void onResult(ArrayList values, ArrayList labels, ParseException e) {
        model.getClass();
        // Order matters: ListUpdateTask copies its fourth argument into the fifth and its seventh
        // into the sixth.
        model.activity.runOnUiThread(new ListUpdateTask(model, e, adapter, labels, this.keyList, this.valueList, values));
    }
}
