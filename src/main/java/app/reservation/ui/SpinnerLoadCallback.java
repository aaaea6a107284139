package app.reservation.ui;

import android.widget.Spinner;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.ServiceSelectListener;

import java.util.ArrayList;

/**
 * Routes a loaded result to ServiceTimesUpdateTask on the activity's UI thread.
 */
public final class SpinnerLoadCallback implements ReservationDetailActivity.ResultCallback {
    public final ArrayList timeCodes;
    public final ArrayList timeNames;
    public final ServiceSelectListener listener;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public SpinnerLoadCallback(ServiceSelectListener listener, HintSpinnerAdapter adapter, ArrayList timeCodes, ArrayList timeNames, Spinner spinner) {
        this.listener = listener;
        this.adapter = adapter;
        this.timeCodes = timeCodes;
        this.timeNames = timeNames;
        this.spinner = spinner;
    }

    @Override
    public final void onResult(ArrayList values, ArrayList labels, ParseException e) {
        listener.getClass();
        // Labels land in the adapter and timeCodes, values in timeNames, and the spinner resets to
        // position 0. On error only a toast shows.
        listener.activity.runOnUiThread(new ServiceTimesUpdateTask(listener, e, adapter, labels, this.timeCodes, this.timeNames, values, spinner));
    }
}
