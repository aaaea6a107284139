/*
 * Reacts to a choice in an option RadioGroup on ReservationDetailActivity by recoloring the
 * question title and managing a free-text input. The option_no choice reveals and focuses the
 * input, and any other choice only clears its focus.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

public final class ReservationOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView titleView;
    public final ClearFocusOnBackPressedET inputView;

    public ReservationOptionCheckedListener(ReservationDetailActivity activity, TextView titleView, ClearFocusOnBackPressedET inputView) {
        this.activity = activity;
        this.titleView = titleView;
        this.inputView = inputView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The title is recolored on every change, repeats included, so it keeps this color once
        // any option is picked.
        this.titleView.setTextColor(ContextCompat.getColor(activity, R.color.black4));
        // Only this option shows and focuses the free-text input.
        if (checkedId == R.id.option_no) {
            // If the input already has focus nothing more happens, which avoids a repeated
            // visibility change and focus request.
            if (!inputView.isFocused()) {
                inputView.setVisibility(View.VISIBLE);
                inputView.requestFocus();
                return;
            }
            return;
        }
        inputView.clearFocus();
    }
}
