package app.reservation.ui;

import android.view.View;
import android.widget.EditText;

import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Recolours numberLabel with focusedColor or unfocusedColor as the field gains or loses focus, but
 * only for fields that isTrackedField accepts.
 */
public final class CardNumberFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public CardNumberFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText field = (EditText)v;
        if (CreditCardActivity.isTrackedField(activity, field)) {
            activity.numberLabel.setTextColor(hasFocus ? activity.focusedColor : activity.unfocusedColor);
        }

    }
}
