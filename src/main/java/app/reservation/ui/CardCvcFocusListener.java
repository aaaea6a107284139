package app.reservation.ui;

import android.view.View;
import android.widget.EditText;

import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Recolours titleView with activeColor or inactiveColor on focus change, but only for fields
 * that shouldHighlight accepts.
 */
public final class CardCvcFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public CardCvcFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText field = (EditText)v;
        if (CreditCardActivity.shouldHighlight(activity, field)) {
            activity.cardPasswordLabel.setTextColor(hasFocus ? activity.activeColor : activity.inactiveColor);
        }

    }
}
