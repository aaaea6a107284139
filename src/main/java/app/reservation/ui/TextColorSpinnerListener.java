/*
 * Item-selected listener that switches a label between gray, for the entry at index 0, and the
 * primary color, for any later entry.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class TextColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TextView label;
    public final HintSpinnerAdapter adapter;
    public final ReservationDetailActivity activity;

    public TextColorSpinnerListener(ReservationDetailActivity activity, HintSpinnerAdapter adapter, TextView label) {
        this.activity = activity;
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // When the adapter begins with a placeholder, index 0 means no real choice has been made
        // yet, so gray marks the label as not ready.
        if (position == 0) {
            label.setTextColor(ContextCompat.getColor(activity, R.color.colorGray));
        } else {
            label.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    /**
     * Clearing the selection leaves the label's color unchanged.
     */
    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
