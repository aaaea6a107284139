/*
 * Reacts to a choice in the date spinner by loading that date's start times into the time spinner,
 * and recolors a confirm label. Picking the prompt at position 0 grays the label and resets the
 * time spinner to only its prompt. Picking a real date maps the shown name back to its code
 * through the parallel names and codes lists. It then asks the activity's reservation for
 * available times, passing labelView's text and that code. A SlotListenerAdapter gets the result
 * along with the time lists, adapter and spinner it fills.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.SlotListenerAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

import java.util.ArrayList;

public final class DateSelectListener implements AdapterView.OnItemSelectedListener {

    public final HintSpinnerAdapter dateAdapter;
    public final TextView confirmLabel;
    public final HintSpinnerAdapter timeAdapter;
    public final Spinner dateSpinner;
    public final TextView labelView;
    public final ReservationDetailActivity activity;
    public final Spinner timeSpinner;
    public final ArrayList timeCodes;
    public final ArrayList timeNames;
    public final ArrayList codes;
    public final ArrayList names;


    /**
     * Argument order differs from field order. codes and names are the date codes and names, and
     * timeCodes and timeNames are the time codes and names filled by the fetch callback.
     */
    public DateSelectListener(final ReservationDetailActivity activity, final HintSpinnerAdapter dateAdapter, final TextView confirmLabel, final HintSpinnerAdapter timeAdapter, final Spinner timeSpinner, final ArrayList codes, final ArrayList names, final Spinner dateSpinner, final TextView labelView, final ArrayList timeCodes, final ArrayList timeNames) {
        this.activity = activity;
        this.dateAdapter = dateAdapter;
        this.confirmLabel = confirmLabel;
        this.timeAdapter = timeAdapter;
        this.timeSpinner = timeSpinner;
        this.codes = codes;
        this.names = names;
        this.dateSpinner = dateSpinner;
        this.labelView = labelView;
        this.timeCodes = timeCodes;
        this.timeNames = timeNames;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Clearing the time adapter and setting it on timeSpinner again leaves a single prompt
        // item, so any time picked for the previous date is dropped.
        if (position == 0) {
            DateSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(DateSelectListener.this.activity, R.color.color_text_gray));
            DateSelectListener.this.timeAdapter.clear();
            DateSelectListener.this.timeAdapter.add("시작시간 선택");
            DateSelectListener.this.timeSpinner.setAdapter(DateSelectListener.this.timeAdapter);
            return;
        }
        // The label turns black only if a time has already been picked. Otherwise its color stays
        // as it was, and the fetch below still runs.
        if (DateSelectListener.this.timeSpinner.getSelectedItemPosition() != 0) {
            DateSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(DateSelectListener.this.activity, R.color.black));
        }
        // The code is found from the selected text, not from the position. With names [A, B] and
        // codes [a, b], choosing B at position 2 gives indexOf 1 and code b. The text must appear
        // in names, and codes must line up with names by index.
        final String service = DateSelectListener.this.dateSpinner.getSelectedItem().toString();
        final int index = DateSelectListener.this.names.indexOf(service);
        final String serviceId = (String) DateSelectListener.this.codes.get(index);
        final String label = DateSelectListener.this.labelView.getText().toString();
        // The listener passes itself and the time-side lists, adapter and spinner to the callback,
        // so the fetched times land in the spinner this dialog shows.
        DateSelectListener.this.activity.reservation.fetchHouseCleanWantableDates(label, serviceId, new SlotListenerAdapter(this, this.timeCodes, this.timeNames, this.timeAdapter, this.timeSpinner));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        DateSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(DateSelectListener.this.activity, R.color.color_text_gray));
    }
}
