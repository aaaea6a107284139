/*
 * Load callback for the time slots chosen through ReservationSpinnerListener. It touches no views
 * itself. It hands the result, the error, the adapter, the two cache lists and the spinner to an
 * UpdateSpinnersRunnable, which it posts to the activity's UI thread.
 */
package app.reservation.ui;

import android.widget.Spinner;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.ReservationSpinnerListener;

import java.util.ArrayList;

public final class SlotLoadCallback implements ReservationDetailActivity.ResultCallback {
    /**
     * These caches are the caller's lists, passed on by reference for the runnable to update. This
     * class never changes them.
     */
    public final ArrayList timeSlotsCache;
    public final ArrayList valuesCache;
    public final ReservationSpinnerListener model;
    public final Spinner spinner;
    public final HintSpinnerAdapter adapter;

    public SlotLoadCallback(ReservationSpinnerListener model, HintSpinnerAdapter adapter, ArrayList timeSlotsCache, ArrayList valuesCache, Spinner spinner) {
        this.model = model;
        this.adapter = adapter;
        this.timeSlotsCache = timeSlotsCache;
        this.valuesCache = valuesCache;
        this.spinner = spinner;
    }

    @Override
    public final void onResult(ArrayList values, ArrayList labels, ParseException e) {
        // Throws NullPointerException here if model is null, before anything is posted.
        model.getClass();
        // Arguments keep the order the other load callbacks use: labels, then timeSlotsCache and
        // valuesCache, then values, then spinner.
        model.activity.runOnUiThread(new UpdateSpinnersRunnable(model, e, adapter, labels, this.timeSlotsCache, this.valuesCache, values, spinner));
    }
}
