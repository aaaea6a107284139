/*
 * Refills a spinner's adapter on the UI thread after a TimeSpinnerListener lookup. An error gives
 * a long toast and leaves the adapter and lists untouched. An empty list resets the adapter to its
 * single placeholder and shows a short toast. Otherwise the shared selectedDates and selectedTimes
 * lists are replaced with the new results, and the adapter is rebuilt as the placeholder followed
 * by the dates list.
 */
package app.reservation.ui;

import android.widget.Spinner;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.TimeSpinnerListener;

import java.util.ArrayList;

public final class SpinnerDataUpdateTask implements Runnable
{
    public final TimeSpinnerListener listener;
    public final HintSpinnerAdapter adapter;
    public final ArrayList dates;
    public final ParseException error;
    public final ArrayList selectedDates;
    public final ArrayList selectedTimes;
    public final Spinner spinner;
    public final ArrayList times;

    public SpinnerDataUpdateTask(final TimeSpinnerListener listener, final ParseException error, final ArrayList dates, final ArrayList times, final ArrayList selectedDates, final ArrayList selectedTimes, final HintSpinnerAdapter adapter, final Spinner spinner) {
        this.listener = listener;
        this.error = error;
        this.dates = dates;
        this.times = times;
        this.selectedDates = selectedDates;
        this.selectedTimes = selectedTimes;
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public void run() {
        final ReservationDetailActivity activity = listener.activity;
        if (error != null) {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // The two empty-list checks do the same reset, so if either list is empty the spinner
        // offers only the placeholder.
        if (dates.size() == 0) {
            adapter.clear();
            adapter.add("\uc2dc\uc791\uc2dc\uac04 \uc120\ud0dd");
            this.spinner.setAdapter(adapter);
            Toast.makeText(listener.activity, "\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (times.size() == 0) {
            adapter.clear();
            adapter.add("\uc2dc\uc791\uc2dc\uac04 \uc120\ud0dd");
            this.spinner.setAdapter(adapter);
            Toast.makeText(listener.activity, "\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing before addAll replaces the contents of the lists shared with other listeners
        // instead of appending to them.
        this.selectedDates.clear();
        this.selectedTimes.clear();
        this.selectedDates.addAll(times);
        this.selectedTimes.addAll(dates);
        adapter.clear();
        adapter.add("\uc2dc\uc791\uc2dc\uac04 \uc120\ud0dd");
        adapter.addAll(dates);
        // setAdapter runs again after the refill, so the spinner starts from position 0, the
        // placeholder.
        this.spinner.setAdapter(adapter);
    }
}
