/*
 * Sets a confirm label's color from the selection in the spinner it listens to, with dateSpinner
 * as a second condition. The prompt at position 0, or an empty selection, turns the label gray.
 * Any other item turns it black only when dateSpinner is also past its prompt at position 0, and
 * otherwise leaves the color alone.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

public final class DefaultColorListener implements AdapterView.OnItemSelectedListener {

    public final HintSpinnerAdapter dateAdapter;
    public final TextView confirmLabel;
    public final HintSpinnerAdapter timeAdapter;
    public final Spinner dateSpinner;
    public final ReservationDetailActivity outerActivity;


    public DefaultColorListener(final ReservationDetailActivity activity, final HintSpinnerAdapter dateAdapter, final TextView confirmLabel, final Spinner dateSpinner, final HintSpinnerAdapter timeAdapter) {
        this.outerActivity = activity;
        this.dateAdapter = dateAdapter;
        this.confirmLabel = confirmLabel;
        this.dateSpinner = dateSpinner;
        this.timeAdapter = timeAdapter;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Choosing the prompt entry grays the label and returns before dateSpinner is checked.
        if (position == 0) {
            DefaultColorListener.this.confirmLabel.setTextColor(ContextCompat.getColor(DefaultColorListener.this.outerActivity, R.color.color_text_gray));
            return;
        }
        // A real choice here only blackens the label once a date is chosen as well. For example, a
        // time at position 2 with the date still at 0 changes nothing.
        if (DefaultColorListener.this.dateSpinner.getSelectedItemPosition() != 0) {
            DefaultColorListener.this.confirmLabel.setTextColor(ContextCompat.getColor(DefaultColorListener.this.outerActivity, R.color.black));
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        DefaultColorListener.this.confirmLabel.setTextColor(ContextCompat.getColor(DefaultColorListener.this.outerActivity, R.color.color_text_gray));
    }
}
