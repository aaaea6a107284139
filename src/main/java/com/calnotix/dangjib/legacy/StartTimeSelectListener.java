/*
 * Loads house-clean start times when a date is chosen, and keeps a confirm label's color in step
 * with both spinners. The prompt at position 0 grays the label and resets timeSpinner to a lone
 * prompt item. A real date blackens the label only if a time is already picked, then turns the
 * shown date name into its code through the parallel names and codes lists. It calls
 * fetchHouseCleanWantableDates with labelView's text, that code and a SlotCallbackAdapter that
 * fills the time lists, adapter and spinner.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.SlotCallbackAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

import java.util.ArrayList;

public final class StartTimeSelectListener implements AdapterView.OnItemSelectedListener {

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
     * codes and names are the date codes and names, and timeCodes and timeNames are the time codes
     * and names. Callers must keep this order.
     */
    public StartTimeSelectListener(final ReservationDetailActivity activity, final HintSpinnerAdapter dateAdapter, final TextView confirmLabel, final HintSpinnerAdapter timeAdapter, final Spinner timeSpinner, final ArrayList codes, final ArrayList names, final Spinner dateSpinner, final TextView labelView, final ArrayList timeCodes, final ArrayList timeNames) {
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
        // Clearing the time adapter and setting it on timeSpinner again drops any time chosen for
        // an earlier date.
        if (position == 0) {
            StartTimeSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(StartTimeSelectListener.this.activity, R.color.color_text_gray));
            StartTimeSelectListener.this.timeAdapter.clear();
            StartTimeSelectListener.this.timeAdapter.add("시작시간 선택");
            StartTimeSelectListener.this.timeSpinner.setAdapter(StartTimeSelectListener.this.timeAdapter);
            return;
        }
        // The label turns black only when a time has also been chosen. The fetch below runs either
        // way.
        if (StartTimeSelectListener.this.timeSpinner.getSelectedItemPosition() != 0) {
            StartTimeSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(StartTimeSelectListener.this.activity, R.color.black));
        }
        // The code comes from the selected text, not the position. With names [A, B] and codes [a,
        // b], choosing B at position 2 gives index 1 and code b. The text must be in names.
        final String service = StartTimeSelectListener.this.dateSpinner.getSelectedItem().toString();
        final int index = StartTimeSelectListener.this.names.indexOf(service);
        final String serviceId = (String) StartTimeSelectListener.this.codes.get(index);
        final String label = StartTimeSelectListener.this.labelView.getText().toString();
        StartTimeSelectListener.this.activity.reservation.fetchHouseCleanWantableDates(label, serviceId, new SlotCallbackAdapter(this, this.timeCodes, this.timeNames, this.timeAdapter, this.timeSpinner));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        StartTimeSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(StartTimeSelectListener.this.activity, R.color.color_text_gray));
    }
}
