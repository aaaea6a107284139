package app.reservation.ui;

import android.view.View;
import android.widget.EditText;

import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Recolors the owner-ID (card owner) label on focus changes, only when shouldHighlight allows it
 * for this field.
 */
public final class NameFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public NameFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText field = (EditText) view;
        if (CreditCardActivity.shouldHighlight(activity, field)) {
            activity.ownerIdLabel.setTextColor(hasFocus ? activity.activeColor : activity.inactiveColor);
        }
    }
}
