/*
 * Posted to the UI thread after a date is chosen, to refresh the start-time spinner. An error
 * becomes a long toast. Non-empty slotList and startTimes are copied into the shared endTimes and
 * endTimeList, and the adapter is rebuilt as placeholder plus slots. Empty data leaves only the
 * placeholder and a short retry toast.
 */
package app.reservation.ui;

import android.widget.Spinner;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.DateSelectListener;

import java.util.ArrayList;

public final class SpinnerUpdateTask implements Runnable {
    public final ParseException error;
    public final ArrayList slotList;
    public final ArrayList startTimes;
    public final ArrayList endTimes;
    public final ArrayList endTimeList;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;
    public final DateSelectListener listener;

    public SpinnerUpdateTask(DateSelectListener listener, ParseException error, ArrayList slotList, ArrayList startTimes, ArrayList endTimes, ArrayList endTimeList, HintSpinnerAdapter adapter, Spinner spinner) {
        this.listener = listener;
        this.error = error;
        this.slotList = slotList;
        this.startTimes = startTimes;
        this.endTimes = endTimes;
        this.endTimeList = endTimeList;
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        ReservationDetailActivity activity = this.listener.activity;
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        } else if (slotList.size() != 0 && startTimes.size() != 0) {
            // Clearing and refilling in place keeps the caller's list objects, so the caller reads
            // the fresh values through its own references.
            endTimes.clear();
            endTimeList.clear();
            endTimes.addAll(startTimes);
            endTimeList.addAll(slotList);
            adapter.setDropDownViewResource(R.layout.item_club);
            // The adapter is emptied before refilling; for example, three slots give four items,
            // and slot i is at position i+1.
            adapter.clear();
            adapter.add("시작시간 선택");
            adapter.addAll(slotList);
            spinner.setAdapter(adapter);
        } else {
            // With nothing to show, the spinner still gets an adapter, holding only the
            // placeholder, which wipes out the previous entries.
            adapter.clear();
            adapter.add("시작시간 선택");
            spinner.setAdapter(adapter);
            Toast.makeText(activity, "다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
