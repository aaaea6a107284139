package app.reservation.ui;

import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.DateSpinnerListener;

import java.util.ArrayList;

/**
 * Applies a loaded label and value list on the UI thread.
 */
public final class ListUpdateTask implements Runnable {
    public final ArrayList list1;
    public final DateSpinnerListener model;
    public final ArrayList list2;
    public final ArrayList list3;
    public final ParseException error;
    public final ArrayList list4;
    public final HintSpinnerAdapter adapter;

    public ListUpdateTask(DateSpinnerListener model, ParseException error, HintSpinnerAdapter adapter, ArrayList list1, ArrayList list2, ArrayList list3, ArrayList list4) {
        this.model = model;
        this.error = error;
        this.adapter = adapter;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
    }

    @Override
    public final void run() {
        model.getClass();
        // On error the adapter and lists keep their old contents; 1 is Toast.LENGTH_LONG.
        if (this.error != null) {
            Toast.makeText(model.activity, this.error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        this.adapter.clear();
        // The hint goes first, so adapter position n+1 holds list1 entry n.
        adapter.add("시작시간 선택");
        this.adapter.addAll(this.list1);
        // list2 and list3 must not be the same object as list1 or list4, or clear() empties the
        // source before the copy.
        this.list2.clear();
        this.list3.clear();
        this.list2.addAll(this.list1);
        this.list3.addAll(this.list4);
    }
}
