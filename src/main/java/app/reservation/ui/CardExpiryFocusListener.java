/*
 * Recolors the card expiry label as the expiry field gains or loses focus, reading the label, both
 * colors and the highlight check from the shared CreditCardActivity it holds.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CardExpiryFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public CardExpiryFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cast throws ClassCastException if this listener is set on a view that is not an
        // EditText.
        EditText field = (EditText) view;
        // The label color follows focus, but only when shouldHighlight allows it.
        if (CreditCardActivity.shouldHighlight(activity, field)) {
            TextView expiryErrorView = activity.expiryLabel;
            int textColor = hasFocus ? activity.activeColor : activity.inactiveColor;
            expiryErrorView.setTextColor(textColor);
        }

    }
}
