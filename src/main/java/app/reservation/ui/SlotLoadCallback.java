package app.reservation.ui;

import android.widget.Spinner;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.ReservationSpinnerListener;

import java.util.ArrayList;

/**
 * Passes a slot result to UpdateSpinnersRunnable on the activity's UI thread.
 */
public final class SlotLoadCallback implements ReservationDetailActivity.ResultCallback {
    public final ArrayList list1;
    public final ArrayList list2;
    public final ReservationSpinnerListener model;
    public final Spinner spinner;
    public final HintSpinnerAdapter adapter;

    public SlotLoadCallback(ReservationSpinnerListener model, HintSpinnerAdapter adapter, ArrayList list1, ArrayList list2, Spinner spinner) {
        this.model = model;
        this.adapter = adapter;
        this.list1 = list1;
        this.list2 = list2;
        this.spinner = spinner;
    }

    @Override
    public final void onResult(ArrayList values, ArrayList labels, ParseException e) {
        model.getClass();
        // Arguments keep the order the other load callbacks use: labels, then list1 and list2,
        // then values, then spinner.
        model.activity.runOnUiThread(new UpdateSpinnersRunnable(model, e, adapter, labels, this.list1, this.list2, values, spinner));
    }
}
