package app.reservation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CardExpiryFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity reservationFragmentHost;

    public CardExpiryFocusListener(CreditCardActivity reservationFragmentHost) {
        this.reservationFragmentHost = reservationFragmentHost;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view must be an EditText, or this cast throws.
        EditText field = (EditText) view;
        CreditCardActivity host = this.reservationFragmentHost;
        // The label color follows focus, but only when shouldHighlight allows it.
        if (CreditCardActivity.shouldHighlight(host, field)) {
            TextView expiryErrorView = host.expiryLabel;
            int textColor = hasFocus ? host.activeColor : host.inactiveColor;
            expiryErrorView.setTextColor(textColor);
        }

    }
}
