/*
 * Checks and submits a cancellation form shown in a MaterialDialog: one radio choice plus a start
 * time and an end time from two spinners whose item 0 is a prompt. When the form is complete, it
 * builds a reason from a fixed prefix and the chosen radio label, maps each spinner label to its
 * paired value, dismisses the dialog and calls requestWhiteAppliance. Otherwise it shows a short
 * toast naming what is missing.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelReasonSubmitListener implements View.OnClickListener
{
	public final ReservationDetailActivity activity;
	public final RadioGroup radioGroup;
	public final Spinner startSpinner;
	public final HintSpinnerAdapter startAdapter;
	public final Spinner endSpinner;
	public final HintSpinnerAdapter endAdapter;
	public final View root;
	/**
	 * timeSlots and timeSlotValues are parallel lists, so the label at index i pairs with the
	 * value at index i; endTimeSlots and endTimeValues pair the same way.
	 */
	public final ArrayList timeSlots;
	public final ArrayList timeSlotValues;
	public final ArrayList endTimeSlots;
	public final ArrayList endTimeValues;
	public final MaterialDialog dialog;

	public CancelReasonSubmitListener(ReservationDetailActivity activity, RadioGroup radioGroup, Spinner startSpinner, HintSpinnerAdapter startAdapter, Spinner endSpinner, HintSpinnerAdapter endAdapter, View root, ArrayList timeSlots, ArrayList timeSlotValues, ArrayList endTimeSlots, ArrayList endTimeValues, MaterialDialog dialog)
	{
		this.activity = activity;
		this.radioGroup = radioGroup;
		this.startSpinner = startSpinner;
		this.startAdapter = startAdapter;
		this.endSpinner = endSpinner;
		this.endAdapter = endAdapter;
		this.root = root;
		this.timeSlots = timeSlots;
		this.timeSlotValues = timeSlotValues;
		this.endTimeSlots = endTimeSlots;
		this.endTimeValues = endTimeValues;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// Only the default branch leaves this at 0, and that branch returns before the toast; each
		// other branch that reaches the toast first sets a string resource.
		int msg = 0;
		switch (radioGroup.getCheckedRadioButtonId()) {
			case -1:
				msg = R.string.user_message_no_choice;
				break;
			case R.id.wait_radio_button:
			case R.id.cancel_radio_button:
				// Position 0 in either spinner is the prompt, so both must be past it. For
				// example, start at 2 and end at 0 gives the no-time message.
				if (startSpinner.getSelectedItemPosition() != 0 && endSpinner.getSelectedItemPosition() != 0) {
					int checkedId = radioGroup.getCheckedRadioButtonId();
					RadioButton checkedRadioButton = (RadioButton) root.findViewById(checkedId);
					String reason = "클리닝팀 사정으로 취소:" + checkedRadioButton.getText().toString();
					String startMinute = "";
					String endMinute = "";
					// With empty lists the minute stays an empty string and is still passed on.
					if (timeSlots.size() != 0 && timeSlotValues.size() != 0) {
						int i = timeSlots.indexOf(startSpinner.getSelectedItem().toString());
						startMinute = (String) timeSlotValues.get(i);
					}
					if (endTimeSlots.size() != 0 && endTimeValues.size() != 0) {
						int i = endTimeSlots.indexOf(endSpinner.getSelectedItem().toString());
						endMinute = (String) endTimeValues.get(i);
					}
					dialog.dismiss();
					activity.requestWhiteAppliance(reason, startMinute, endMinute);
					return;
				}
				msg = R.string.user_message_no_time;
				break;
			default:
				return;
		}
		ReservationToastHelper.showToast( activity, msg, activity, Toast.LENGTH_SHORT);
	}
}
