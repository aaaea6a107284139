package app.reservation.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

/**
 * Reacts to a reason option being checked. The title colour is reset on every change.
 */
public final class ReservationOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView titleView;
    public final ClearFocusOnBackPressedET inputView;

    public ReservationOptionCheckedListener(ReservationDetailActivity reservationDetailActivity, TextView textView, ClearFocusOnBackPressedET clearFocusOnBackPressedET) {
        this.activity = reservationDetailActivity;
        this.titleView = textView;
        this.inputView = clearFocusOnBackPressedET;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ReservationDetailActivity reservationDetailActivity = this.activity;
        this.titleView.setTextColor(ContextCompat.getColor(reservationDetailActivity, R.color.black4));
        ClearFocusOnBackPressedET clearFocusOnBackPressedET = this.inputView;
        // Only this option shows and focuses the free-text input.
        if (i == R.id.option_no) {
            // If the input already has focus, nothing changes.
            if (!clearFocusOnBackPressedET.isFocused()) {
                clearFocusOnBackPressedET.setVisibility(View.VISIBLE);
                clearFocusOnBackPressedET.requestFocus();
                return;
            }
            return;
        }
        // Other options only clear focus. An input shown earlier stays visible.
        clearFocusOnBackPressedET.clearFocus();
    }
}
