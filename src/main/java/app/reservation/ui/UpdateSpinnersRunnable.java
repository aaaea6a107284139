/*
 * Refills the start-time spinner after a slot lookup. On error it shows the message as a long
 * toast. Otherwise it rebuilds the adapter as a prompt entry followed by the new labels, replaces
 * both caches with the new labels and values, and resets the spinner to the prompt.
 */
package app.reservation.ui;

import android.widget.Spinner;
import android.widget.Toast;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationSpinnerListener;

import java.util.ArrayList;

public final class UpdateSpinnersRunnable implements Runnable
{
	public final ReservationSpinnerListener listener;
	public final ParseException error;
	public final HintSpinnerAdapter startAdapter;
	public final ArrayList timeSlots;
	public final ArrayList timeSlotsCache;
	public final ArrayList valuesCache;
	public final Spinner timeSpinner;

	public final ArrayList values;

	public UpdateSpinnersRunnable(ReservationSpinnerListener listener, ParseException error, HintSpinnerAdapter startAdapter, ArrayList timeSlots, ArrayList timeSlotsCache, ArrayList valuesCache, ArrayList values, Spinner timeSpinner)
	{
		this.listener = listener;
		this.error = error;
		this.startAdapter = startAdapter;
		this.timeSlots = timeSlots;
		this.timeSlotsCache = timeSlotsCache;
		this.valuesCache = valuesCache;
		this.values = values;
		this.timeSpinner = timeSpinner;
	}

	public final void run()
	{
		if (error != null) {
			Toast.makeText(listener.activity, error.getMessage(), Toast.LENGTH_LONG).show();
		} else {
			// The prompt is added first so it stays at position 0, which the other listeners treat
			// as no choice.
			startAdapter.clear();
			startAdapter.add("시작시간 선택");
			startAdapter.addAll(timeSlots);
			// The caches are cleared before addAll so they hold only this result, and labels and
			// values keep matching indexes.
			timeSlotsCache.clear();
			valuesCache.clear();
			timeSlotsCache.addAll(timeSlots);
			valuesCache.addAll(values);
			timeSpinner.setSelection(0);
		}
	}
}
