/*
 * Recolors a dialog's confirm label as the user picks from the spinner this listener is attached
 * to, with dateSpinner as a second condition. Item 0 is treated as the prompt, so picking it or
 * losing the selection turns the label gray. Any other item turns the label black only once
 * dateSpinner has also moved past its own prompt at position 0.
 */
package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

public final class ColorOnSelectListener implements AdapterView.OnItemSelectedListener {

    public final HintSpinnerAdapter dateAdapter;
    public final TextView confirmLabel;
    public final Spinner dateSpinner;
    public final ReservationDetailActivity outerActivity;
    public final HintSpinnerAdapter timeAdapter;


    public ColorOnSelectListener(final ReservationDetailActivity activity, final HintSpinnerAdapter dateAdapter, final TextView confirmLabel, final Spinner dateSpinner, final HintSpinnerAdapter timeAdapter) {
        this.outerActivity = activity;
        this.dateAdapter = dateAdapter;
        this.confirmLabel = confirmLabel;
        this.dateSpinner = dateSpinner;
        this.timeAdapter = timeAdapter;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Position 0 is the prompt entry, so the label goes gray and the date check below is
        // skipped.
        if (position == 0) {
            ColorOnSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(ColorOnSelectListener.this.outerActivity, R.color.color_text_gray));
            return;
        }
        // Both spinners must be past their prompts before the label turns black. With only this
        // one chosen, the label keeps whatever color it already had.
        if (ColorOnSelectListener.this.dateSpinner.getSelectedItemPosition() != 0) {
            ColorOnSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(ColorOnSelectListener.this.outerActivity, R.color.black));
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        ColorOnSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(ColorOnSelectListener.this.outerActivity, R.color.color_text_gray));
    }
}
