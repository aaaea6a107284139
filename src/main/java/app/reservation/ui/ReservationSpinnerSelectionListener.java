/*
 * Sets a label's text colour from the state of two spinners. When this spinner goes to position 0
 * or loses its selection, the label gets the hint colour. Picking a later item turns it to the
 * primary colour only if the other spinner is also past position 0; otherwise the colour stays as
 * it was.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import androidx.core.content.ContextCompat;

public final class ReservationSpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    public final ReservationDetailActivity activity;
    public final TextView label;
    public final HintSpinnerAdapter adapter;
    public final HintSpinnerAdapter otherAdapter;
    public final Spinner spinner;

    public ReservationSpinnerSelectionListener(final ReservationDetailActivity activity, final HintSpinnerAdapter adapter, final TextView label, final Spinner spinner, final HintSpinnerAdapter otherAdapter) {
        this.activity = activity;
        this.adapter = adapter;
        this.label = label;
        this.spinner = spinner;
        this.otherAdapter = otherAdapter;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.adapter.getClass();
        if (position == 0) {
            this.label.setTextColor(ContextCompat.getColor(this.activity, R.color.textColorHint));
        }
        else {
            final int selectedItemPosition = this.spinner.getSelectedItemPosition();
            this.otherAdapter.getClass();
            // Example: this spinner picks item 2 while the other is still at 0, so no colour is
            // set and the label keeps its previous colour.
            if (selectedItemPosition != 0) {
                this.label.setTextColor(ContextCompat.getColor(this.activity, R.color.textPrimary));
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        // Losing the selection counts the same as returning to the placeholder.
        this.label.setTextColor(ContextCompat.getColor(this.activity, R.color.textColorHint));
    }
}
