package com.calnotix.dangjib.legacy;

import app.reservation.ui.HintSpinnerAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

/**
 * Time-spinner listener that only recolors confirm. It is black when this spinner and dateSpinner
 * are both past the placeholder, and gray otherwise.
 */
public final class ColorOnSelectListener implements AdapterView.OnItemSelectedListener {

    public final HintSpinnerAdapter dateAdapter;
    public final TextView confirmLabel;
    public final Spinner dateSpinner;
    public final ReservationDetailActivity outerActivity;
    public final HintSpinnerAdapter timeAdapter;


    public ColorOnSelectListener(final ReservationDetailActivity reservationDetailActivity, final HintSpinnerAdapter clubSpinnerAdapter, final TextView textView, final Spinner spinner, final HintSpinnerAdapter clubSpinnerAdapter2) {
        this.outerActivity = reservationDetailActivity;
        this.dateAdapter = clubSpinnerAdapter;
        this.confirmLabel = textView;
        this.dateSpinner = spinner;
        this.timeAdapter = clubSpinnerAdapter2;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // Position 0 is the prompt entry, meaning no time chosen.
        if (n == 0) {
            ColorOnSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(ColorOnSelectListener.this.outerActivity, R.color.color_text_gray));
            return;
        }
        if (ColorOnSelectListener.this.dateSpinner.getSelectedItemPosition() != 0) {
            ColorOnSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(ColorOnSelectListener.this.outerActivity, R.color.black));
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        // With no selection, confirm is treated like the placeholder case.
        ColorOnSelectListener.this.confirmLabel.setTextColor(ContextCompat.getColor(ColorOnSelectListener.this.outerActivity, R.color.color_text_gray));
    }
}
