/*
 * Reacts to a spinner selection. Position 0, the hint row, resets the time list to its prompt. Any
 * other row maps the selected label to its value and calls fetchWhiteApplianceWantableDates with
 * the date shown in timeContainer. SlotLoadCallback receives the time adapter, the date lists and
 * the parent date spinner.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.SlotLoadCallback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

import java.util.ArrayList;

/**
 * Same pattern as TimeSpinnerListener, but it calls fetchWhiteApplianceWantableDates and reads the date from the date
 * view inside timeContainer.
 */
public final class ReservationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ReservationDetailActivity activity;
    public final HintSpinnerAdapter dateSpinnerAdapter;
    public final TextView durationLabel;
    public final HintSpinnerAdapter timeAdapter;
    public final View timeContainer;
    /**
     * timeLabels and timeValues are parallel: the label at index i pairs with the value at index
     * i.
     */
    public final ArrayList timeValues;
    public final ArrayList timeLabels;
    public final Spinner dateSpinner;
    public final ArrayList dateList;
    public final ArrayList dateValues;
    public final Spinner dateSpinnerParent;

    public ReservationSpinnerListener(HintSpinnerAdapter dateSpinnerAdapter, HintSpinnerAdapter timeAdapter, View timeContainer, Spinner dateSpinner, Spinner dateSpinnerParent, TextView durationLabel, ReservationDetailActivity activity, ArrayList timeValues, ArrayList timeLabels, ArrayList dateList, ArrayList dateValues) {
        this.activity = activity;
        this.dateSpinnerAdapter = dateSpinnerAdapter;
        this.durationLabel = durationLabel;
        this.timeAdapter = timeAdapter;
        this.timeContainer = timeContainer;
        this.timeValues = timeValues;
        this.timeLabels = timeLabels;
        this.dateSpinner = dateSpinner;
        this.dateList = dateList;
        this.dateValues = dateValues;
        this.dateSpinnerParent = dateSpinnerParent;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 is treated as the hint row, so no fetch is made for it.
        if (position == 0) {
            int color = ContextCompat.getColor(this.activity, R.color.deep_gray);
            this.durationLabel.setTextColor(color);
            this.timeAdapter.clear();
            // The time adapter ends with one entry, the start-time prompt; unlike
            // TimeSpinnerListener, the adapter is not reattached to a spinner here.
            this.timeAdapter.add("시작시간 선택");
        } else {
            String date = ((TextView) this.timeContainer.findViewById(R.id.txt_title)).getText().toString();
            String label = this.dateSpinner.getSelectedItem().toString();
            // The label must appear in timeLabels: indexOf returns -1 for a missing label, and
            // timeValues.get(-1) throws IndexOutOfBoundsException.
            int index = this.timeLabels.indexOf(label);
            // Example: timeLabels [9:00, 10:00] with timeValues [09, 10] and 10:00 selected gives
            // index 1 and value 10.
            String value = (String) this.timeValues.get(index);
            this.activity.reservation.fetchWhiteApplianceWantableDates(date, value, new SlotLoadCallback(
                    this,
                    this.timeAdapter,
                    this.dateList,
                    this.dateValues,
                    this.dateSpinnerParent));
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Only the label colour is reset; the time list keeps its entries.
        int color = ContextCompat.getColor(this.activity, R.color.deep_gray);
        this.durationLabel.setTextColor(color);
    }
}
