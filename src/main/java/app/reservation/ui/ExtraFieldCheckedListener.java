/*
 * Reacts to each change in a reason radio group by resetting a label to the primary text colour
 * and then either showing or releasing a free-text field.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import androidx.core.content.ContextCompat;

public final class ExtraFieldCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView label;
    public final ClearFocusOnBackPressedET extraField;

    public ExtraFieldCheckedListener(ReservationDetailActivity activity,
                                     TextView label, ClearFocusOnBackPressedET extraField) {
        this.activity = activity;
        this.label = label;
        this.extraField = extraField;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.getClass();
        int color = ContextCompat.getColor(activity, R.color.textPrimary);
        label.setTextColor(color);
        // This is the same id CancelReasonConfirmListener treats as the free-text reason.
        if (checkedId == R.id.option_no) {
            // The isFocused check skips showing and focusing again when the field already has
            // focus.
            if (!extraField.isFocused()) {
                extraField.setVisibility(View.VISIBLE);
                extraField.requestFocus();
            }
        } else {
            // Other choices only clear focus; the field stays visible and keeps its text.
            extraField.clearFocus();
        }
    }
}
