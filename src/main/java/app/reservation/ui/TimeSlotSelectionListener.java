/*
 * Spinner selection listener that gives a label the hint color while the prompt item is chosen and
 * the normal text color once a real time is chosen. The second check reads the stored spinner's
 * selection, which need not be the spinner that fired.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import androidx.core.content.ContextCompat;

public final class TimeSlotSelectionListener implements AdapterView.OnItemSelectedListener
{
	public final ReservationDetailActivity activity;
	public final HintSpinnerAdapter startAdapter;
	public final TextView colorView;
	public final Spinner spinner;
	public final HintSpinnerAdapter endAdapter;

	public TimeSlotSelectionListener(ReservationDetailActivity activity, HintSpinnerAdapter startAdapter, TextView colorView, Spinner spinner, HintSpinnerAdapter endAdapter)
	{
		this.activity = activity;
		this.startAdapter = startAdapter;
		this.colorView = colorView;
		this.spinner = spinner;
		this.endAdapter = endAdapter;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is the prompt row, so choosing it always turns the label back to the hint
		// color.
		if (position == 0) {
			int color = ContextCompat.getColor(activity, R.color.textColorHint);
			colorView.setTextColor(color);
		} else {
			// A real choice sets the normal color only if the stored spinner is also past its
			// prompt. For example, picking position 3 while the stored spinner sits at 0 leaves
			// the color unchanged.
			int selectedPos = spinner.getSelectedItemPosition();
			if (selectedPos != 0) {
				int color = ContextCompat.getColor(activity, R.color.textColor);
				colorView.setTextColor(color);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
		// Losing the selection altogether is treated like choosing the prompt.
		int color = ContextCompat.getColor(activity, R.color.textColorHint);
		colorView.setTextColor(color);
	}
}
