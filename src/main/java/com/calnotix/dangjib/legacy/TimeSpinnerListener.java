/*
 * Same flow as ReservationSpinnerListener, but for fetchHouseCleanWantableDates. Position 0 resets
 * the time spinner to its single prompt entry. Any other position maps the date spinner's label to
 * its value and fetches wantable dates for the date shown in dateLabel, passing
 * ReservationSpinnerCallback the lists, time adapter and time spinner. The duration label is
 * greyed on reset and on an empty selection, and turned dark red when the time spinner already
 * holds a non-hint choice.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.ReservationSpinnerCallback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

import java.util.ArrayList;

public final class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ReservationDetailActivity activity;
    public final HintSpinnerAdapter dateSpinnerAdapter;
    public final TextView durationLabel;
    public final HintSpinnerAdapter timeAdapter;
    public final Spinner timeSpinner;
    /**
     * Parallel lists: timeLabels.indexOf on a label gives the index into timeValues.
     */
    public final ArrayList timeValues;
    public final ArrayList timeLabels;
    public final Spinner dateSpinner;
    public final TextView dateLabel;
    public final ArrayList dateList;
    public final ArrayList dateValues;

    public TimeSpinnerListener(ReservationDetailActivity activity, HintSpinnerAdapter dateSpinnerAdapter, TextView durationLabel, HintSpinnerAdapter timeAdapter, Spinner timeSpinner, ArrayList timeValues, ArrayList timeLabels, Spinner dateSpinner, TextView dateLabel, ArrayList dateList, ArrayList dateValues) {
        this.activity = activity;
        this.dateSpinnerAdapter = dateSpinnerAdapter;
        this.durationLabel = durationLabel;
        this.timeAdapter = timeAdapter;
        this.timeSpinner = timeSpinner;
        this.timeValues = timeValues;
        this.timeLabels = timeLabels;
        this.dateSpinner = dateSpinner;
        this.dateLabel = dateLabel;
        this.dateList = dateList;
        this.dateValues = dateValues;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (position == 0) {
            this.durationLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.deep_gray));
            this.timeAdapter.clear();
            this.timeAdapter.add("시작시간 선택");
            // Setting the adapter again makes the spinner show the cleared list with only the
            // prompt entry.
            this.timeSpinner.setAdapter(this.timeAdapter);
        } else {
            int selectedPosition = this.timeSpinner.getSelectedItemPosition();
            // Index 0 of the time spinner is the prompt, so the label turns red only once a real
            // time is chosen; otherwise its colour is left unchanged.
            if (selectedPosition != 0) {
                this.durationLabel.setTextColor(ContextCompat.getColor(this.activity, R.color.color_dark_red));
            }

            String label = this.dateSpinner.getSelectedItem().toString();
            int index = this.timeLabels.indexOf(label);
            // A label missing from timeLabels gives index -1, and get throws
            // IndexOutOfBoundsException.
            String value = (String) this.timeValues.get(index);
            String date = this.dateLabel.getText().toString();
            this.activity.reservation.fetchHouseCleanWantableDates(date, value, new ReservationSpinnerCallback(
                    this,
                    this.dateList,
                    this.dateValues,
                    this.timeAdapter,
                    this.timeSpinner));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        int color = ContextCompat.getColor(this.activity, R.color.deep_gray);
        this.durationLabel.setTextColor(color);
    }
}
