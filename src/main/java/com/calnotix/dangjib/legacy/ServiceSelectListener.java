/*
 * Handles a date choice in the rescheduling dialog and loads white-appliance start times for the
 * chosen date. Position 0, the prompt, grays the confirm button and cuts the time adapter down to
 * its prompt item, without setting the adapter on timeSpinner again. Any other item reads the
 * dialog's title text and maps the chosen date name to its code through the parallel names and
 * codes lists. It then calls fetchWhiteApplianceWantableDates with a SpinnerLoadCallback that
 * receives the time adapter, time lists and spinner. A real date leaves the confirm button's color
 * unchanged.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.SpinnerLoadCallback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

import java.util.ArrayList;

public final class ServiceSelectListener implements AdapterView.OnItemSelectedListener {

    public final View dialogView;
    public final ReservationDetailActivity activity;
    public final HintSpinnerAdapter dateAdapter;
    public final TextView confirmButton;
    public final HintSpinnerAdapter timeAdapter;
    public final Spinner dateSpinner;
    public final Spinner timeSpinner;
    public final ArrayList timeCodes;
    public final ArrayList timeNames;
    public final ArrayList codes;
    public final ArrayList names;

    /**
     * showUnavailableDateDialog passes dateCodes and dateNames as codes and names. It passes
     * services and serviceIds as timeCodes and timeNames.
     */
    public ServiceSelectListener(final HintSpinnerAdapter dateAdapter, final HintSpinnerAdapter timeAdapter, final View dialogView, final Spinner dateSpinner, final Spinner timeSpinner, final TextView confirmButton, final ReservationDetailActivity activity, final ArrayList codes, final ArrayList names, final ArrayList timeCodes, final ArrayList timeNames) {
        this.activity = activity;
        this.dateAdapter = dateAdapter;
        this.confirmButton = confirmButton;
        this.timeAdapter = timeAdapter;
        this.dialogView = dialogView;
        this.codes = codes;
        this.names = names;
        this.dateSpinner = dateSpinner;
        this.timeCodes = timeCodes;
        this.timeNames = timeNames;
        this.timeSpinner = timeSpinner;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The prompt entry resets the times to the prompt alone and returns before any lookup or
        // fetch.
        if (position == 0) {
            ServiceSelectListener.this.confirmButton.setTextColor(ContextCompat.getColor(ServiceSelectListener.this.activity, R.color.color_text_gray));
            ServiceSelectListener.this.timeAdapter.clear();
            ServiceSelectListener.this.timeAdapter.add("시작시간 선택");
            return;
        }
        // The title TextView is looked up in dialogView on each selection, and its current text is
        // passed to the fetch as the label.
        final String label = ((TextView) this.dialogView.findViewById(R.id.txt_title)).getText().toString();
        final String name = ServiceSelectListener.this.dateSpinner.getSelectedItem().toString();
        // The selected text must appear in names, and codes[i] is the code for names[i]. For
        // example, names [A, B] and codes [a, b] with B chosen gives index 1 and code b.
        final int index = ServiceSelectListener.this.names.indexOf(name);
        final String serviceId = (String) ServiceSelectListener.this.codes.get(index);
        ServiceSelectListener.this.activity.reservation.fetchWhiteApplianceWantableDates(label, serviceId, new SpinnerLoadCallback(this, this.timeAdapter, this.timeCodes, this.timeNames, this.timeSpinner));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        ServiceSelectListener.this.confirmButton.setTextColor(ContextCompat.getColor(ServiceSelectListener.this.activity, R.color.color_text_gray));
    }
}
