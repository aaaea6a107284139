/*
 * Reacts to the date spinner. Each selection hands the chosen position and every shared spinner,
 * adapter and list to a TimeSlotResetTask run through the activity. An empty selection greys the
 * duration label. The lists are held by reference, so the task works on the same list objects the
 * activity passed in.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.TimeSlotResetTask;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

import java.util.ArrayList;

public final class DateSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ReservationDetailActivity activity;
    public final HintSpinnerAdapter dateSpinnerAdapter;
    public final TextView durationLabel;
    public final HintSpinnerAdapter timeAdapter;
    public final Spinner timeSpinner;
    public final View timeContainer;
    /**
     * Raw lists passed straight through to the task; this class never reads them.
     */
    public final ArrayList timeValues;
    public final ArrayList timeLabels;
    public final Spinner dateSpinner;
    public final ArrayList dateList;
    public final ArrayList dateValues;

    public DateSpinnerListener(HintSpinnerAdapter dateSpinnerAdapter, HintSpinnerAdapter timeAdapter, View timeContainer, Spinner timeSpinner, Spinner dateSpinner, TextView durationLabel, ReservationDetailActivity activity, ArrayList timeValues, ArrayList timeLabels, ArrayList dateList, ArrayList dateValues) {
        this.activity = activity;
        this.dateSpinnerAdapter = dateSpinnerAdapter;
        this.durationLabel = durationLabel;
        this.timeAdapter = timeAdapter;
        this.timeSpinner = timeSpinner;
        this.timeContainer = timeContainer;
        this.timeValues = timeValues;
        this.timeLabels = timeLabels;
        this.dateSpinner = dateSpinner;
        this.dateList = dateList;
        this.dateValues = dateValues;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // onItemSelected arrives on the UI thread, where runOnUiThread runs the task at once
        // instead of queuing it, so the reset finishes before this call returns.
        this.activity.runOnUiThread(new TimeSlotResetTask(this, position, this.dateSpinnerAdapter, this.durationLabel, this.timeAdapter, this.timeSpinner, this.timeContainer, this.timeValues, this.timeLabels, this.dateSpinner, this.dateList, this.dateValues));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // deep_gray is the same colour the other spinner listeners use for their hint state.
        int color = ContextCompat.getColor(this.activity, R.color.deep_gray);
        this.durationLabel.setTextColor(color);
    }
}
