/*
 * Applies a loaded list of service start times on the UI thread. On error it only shows a toast;
 * otherwise it refills the adapter and the two parallel lists and resets the spinner's selection.
 */
package app.reservation.ui;

import android.widget.Spinner;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ServiceSelectListener;

import java.util.ArrayList;

public final class ServiceTimesUpdateTask implements Runnable {
    public final ArrayList labels;
    public final ArrayList timeCodes;
    public final ServiceSelectListener listener;
    public final ParseException error;
    public final ArrayList timeNames;
    public final ArrayList values;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public ServiceTimesUpdateTask(ServiceSelectListener listener, ParseException error, HintSpinnerAdapter adapter, ArrayList labels, ArrayList timeCodes, ArrayList timeNames, ArrayList values, Spinner spinner) {
        this.listener = listener;
        this.error = error;
        this.adapter = adapter;
        this.labels = labels;
        this.timeCodes = timeCodes;
        this.timeNames = timeNames;
        this.values = values;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        // Throws NullPointerException at once if listener is null, before anything is shown.
        listener.getClass();
        // On error the adapter, lists and spinner stay unchanged.
        if (this.error != null) {
            Toast.makeText(this.listener.activity, this.error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        this.adapter.clear();
        // A fixed first entry sits before the labels, so spinner position n maps to labels index
        // n-1.
        adapter.add("시작시간 선택");
        this.adapter.addAll(this.labels);
        // timeCodes and timeNames must not be labels or values themselves, or clear() wipes the
        // source before the copy.
        this.timeCodes.clear();
        this.timeNames.clear();
        this.timeCodes.addAll(this.labels);
        this.timeNames.addAll(this.values);
        // Position 0 is that fixed entry, so no start time is selected after a refill.
        this.spinner.setSelection(0);
    }
}
