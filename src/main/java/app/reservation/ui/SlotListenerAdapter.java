/*
 * Adapts ReservationDetailActivity.ResultCallback for a DateSelectListener. Every onResult packs
 * the results, the stored lists, the adapter and the spinner into a SpinnerUpdateTask and runs it
 * via the listener's activity on the UI thread.
 */
package app.reservation.ui;

import android.widget.Spinner;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.DateSelectListener;

import java.util.ArrayList;

public final class SlotListenerAdapter implements ReservationDetailActivity.ResultCallback {
    public final DateSelectListener listener;
    public final ArrayList dates;
    public final ArrayList times;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public SlotListenerAdapter(DateSelectListener listener, ArrayList dates, ArrayList times, HintSpinnerAdapter adapter, Spinner spinner) {
        this.listener = listener;
        this.dates = dates;
        this.times = times;
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public final void onResult(ArrayList startTimes, ArrayList slotList, ParseException error) {
        // The dates and times lists are passed as endTimes and endTimeList, so a successful run
        // replaces their contents with startTimes and slotList.
        SpinnerUpdateTask task = new SpinnerUpdateTask(listener, error, slotList, startTimes, dates, times, adapter, spinner);
        listener.activity.runOnUiThread(task);
    }
}
