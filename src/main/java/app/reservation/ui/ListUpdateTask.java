package app.reservation.ui;

import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.DateSpinnerListener;

import java.util.ArrayList;

/**
 * Applies a loaded label and value list on the UI thread.
 */
public final class ListUpdateTask implements Runnable {
    public final ArrayList labels;
    public final DateSpinnerListener model;
    public final ArrayList keyList;
    public final ArrayList valueList;
    public final ParseException error;
    public final ArrayList values;
    public final HintSpinnerAdapter adapter;

    public ListUpdateTask(DateSpinnerListener model, ParseException error, HintSpinnerAdapter adapter, ArrayList labels, ArrayList keyList, ArrayList valueList, ArrayList values) {
        this.model = model;
        this.error = error;
        this.adapter = adapter;
        this.labels = labels;
        this.keyList = keyList;
        this.valueList = valueList;
        this.values = values;
    }

    @Override
    public final void run() {
        model.getClass();
        // On error the adapter and lists keep their old contents.
        if (this.error != null) {
            Toast.makeText(model.activity, this.error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        this.adapter.clear();
        // The hint goes first, so adapter position n+1 holds labels entry n.
        adapter.add("시작시간 선택");
        this.adapter.addAll(this.labels);
        // keyList and valueList must not be the same object as labels or values, or clear() empties the
        // source before the copy.
        this.keyList.clear();
        this.valueList.clear();
        this.keyList.addAll(this.labels);
        this.valueList.addAll(this.values);
    }
}
