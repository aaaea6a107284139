/*
 * Hands a lookup result for a TimeSpinnerListener to SpinnerDataUpdateTask, posted on that
 * listener's activity UI thread. The lists, adapter and spinner captured at construction go along
 * with it.
 */
package app.reservation.ui;

import android.widget.Spinner;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.TimeSpinnerListener;

import java.util.ArrayList;

public final class ReservationSpinnerCallback implements ReservationDetailActivity.ResultCallback
{
    public final TimeSpinnerListener listener;
    public final HintSpinnerAdapter adapter;
    public final ArrayList dates;
    public final Spinner spinner;
    public final ArrayList times;

    public ReservationSpinnerCallback(final TimeSpinnerListener listener, final ArrayList dates, final ArrayList times, final HintSpinnerAdapter adapter, final Spinner spinner) {
        this.listener = listener;
        this.dates = dates;
        this.times = times;
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public void onResult(final ArrayList times, final ArrayList dates, final ParseException ex) {
        listener.getClass();
        listener.activity.runOnUiThread(new SpinnerDataUpdateTask(this.listener, ex, dates, times, this.dates, this.times, this.adapter, this.spinner));
    }
}
