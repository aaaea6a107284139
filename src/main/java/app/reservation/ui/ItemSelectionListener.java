/*
 * Recolors a label to follow a hint spinner. Position 0 is the hint entry, so the label takes the
 * hint color. A real choice gives it the primary text color.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ReservationDetailActivity activity;
    public final TextView label;
    public final Spinner spinner;
    public final HintSpinnerAdapter adapter;

    public ItemSelectionListener(ReservationDetailActivity activity, HintSpinnerAdapter adapter, TextView label, Spinner spinner) {
        this.activity = activity;
        this.adapter = adapter;
        this.label = label;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int selection, long id) {
        this.adapter.getClass();
        // Here selection is the position the AdapterView reports, and position 0 is the hint row.
        if (selection == 0) {
            this.label.setTextColor(ContextCompat.getColor(this.activity, R.color.textHint));
        } else if (this.spinner.getSelectedItemPosition() != 0) {
            this.label.setTextColor(ContextCompat.getColor(this.activity, R.color.textPrimary));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // When nothing is selected, the label falls back to the hint color, the same as the hint
        // row.
        this.label.setTextColor(ContextCompat.getColor(this.activity, R.color.textHint));
    }
}
