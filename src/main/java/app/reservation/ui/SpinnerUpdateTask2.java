package app.reservation.ui;

import android.widget.Spinner;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ServiceSelectListener;

import java.util.ArrayList;

/**
 * Works like ListUpdateTask and also resets spinner to its hint at position 0.
 */
public final class SpinnerUpdateTask2 implements Runnable {
    public final ArrayList list1;
    public final ArrayList list2;
    public final ServiceSelectListener activityRef;
    public final ParseException error;
    public final ArrayList list3;
    public final ArrayList list4;
    public final HintSpinnerAdapter adapter;
    public final Spinner spinner;

    public SpinnerUpdateTask2(ServiceSelectListener activityRef, ParseException error, HintSpinnerAdapter adapter, ArrayList list1, ArrayList list2, ArrayList list3, ArrayList list4, Spinner spinner) {
        this.activityRef = activityRef;
        this.error = error;
        this.adapter = adapter;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        ServiceSelectListener listener = this.activityRef;
        listener.getClass();
        // On error the adapter, lists and spinner stay unchanged; 1 is Toast.LENGTH_LONG.
        if (this.error != null) {
            Toast.makeText(this.activityRef.activity, this.error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        this.adapter.clear();
        adapter.add("시작시간 선택");
        this.adapter.addAll(this.list1);
        // list2 and list3 must not be list1 or list4 themselves, or clear() wipes the source
        // before the copy.
        this.list2.clear();
        this.list3.clear();
        this.list2.addAll(this.list1);
        this.list3.addAll(this.list4);
        // Selecting 0 after the refill makes the user pick again from the new entries.
        this.spinner.setSelection(0);
    }
}
