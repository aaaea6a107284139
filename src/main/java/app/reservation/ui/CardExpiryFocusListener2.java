package app.reservation.ui;

import android.view.View;
import android.widget.EditText;

import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Recolours errorLabel with focusedColor or unfocusedColor on focus change, but only for fields
 * that isTrackedField accepts.
 */
public final class CardExpiryFocusListener2 implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public CardExpiryFocusListener2(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText field = (EditText)v;
        if (CreditCardActivity.isTrackedField(activity, field)) {
            activity.errorLabel.setTextColor(hasFocus ? activity.focusedColor : activity.unfocusedColor);
        }

    }
}
