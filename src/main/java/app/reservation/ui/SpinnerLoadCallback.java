package app.reservation.ui;

import android.widget.Spinner;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.ServiceSelectListener;

import java.util.ArrayList;

/**
 * Routes a loaded result to SpinnerUpdateTask2 on the activity's UI thread.
 */
public final class SpinnerLoadCallback implements ReservationDetailActivity.ResultCallback {
    public final ArrayList list1;
    public final ArrayList list2;
    public final ServiceSelectListener activityRef;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public SpinnerLoadCallback(ServiceSelectListener activityRef, HintSpinnerAdapter adapter, ArrayList list1, ArrayList list2, Spinner spinner) {
        this.activityRef = activityRef;
        this.adapter = adapter;
        this.list1 = list1;
        this.list2 = list2;
        this.spinner = spinner;
    }

    @Override
    public final void onResult(ArrayList values, ArrayList labels, ParseException e) {
        ServiceSelectListener listener = activityRef;
        listener.getClass();
        // Labels land in the adapter and list1, values in list2, and the spinner resets to
        // position 0. On error only a toast shows.
        activityRef.activity.runOnUiThread(new SpinnerUpdateTask2(listener, e, adapter, labels, this.list1, this.list2, values, spinner));
    }
}
