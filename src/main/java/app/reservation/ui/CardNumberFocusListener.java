package app.reservation.ui;

import android.view.View;
import android.widget.EditText;

import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Recolours cardNumberLabel with activeColor or inactiveColor as the field gains or loses focus, but
 * only for fields that shouldHighlight accepts.
 */
public final class CardNumberFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public CardNumberFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText field = (EditText)v;
        if (CreditCardActivity.shouldHighlight(activity, field)) {
            activity.cardNumberLabel.setTextColor(hasFocus ? activity.activeColor : activity.inactiveColor);
        }

    }
}
