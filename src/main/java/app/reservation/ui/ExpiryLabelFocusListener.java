package app.reservation.ui;

import android.view.View;
import android.widget.EditText;

import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Recolours expiryLabel with activeColor or inactiveColor on focus change, but only for fields
 * that shouldHighlight accepts.
 */
public final class ExpiryLabelFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public ExpiryLabelFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText field = (EditText)v;
        if (CreditCardActivity.shouldHighlight(activity, field)) {
            activity.expiryLabel.setTextColor(hasFocus ? activity.activeColor : activity.inactiveColor);
        }

    }
}
