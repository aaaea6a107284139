package app.reservation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CardFieldFocusListener implements View.OnFocusChangeListener {
    public final CreditCardActivity activity;

    public CardFieldFocusListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view must be an EditText, or this cast throws.
        EditText field = (EditText) view;
        // The label turns the active color on focus and the inactive color on blur, but only when
        // shouldHighlight allows it.
        if (CreditCardActivity.shouldHighlight(activity, field)) {
            TextView cardErrorView = activity.cardNumberLabel;
            int textColor = hasFocus ? activity.activeColor : activity.inactiveColor;
            cardErrorView.setTextColor(textColor);
        }
    }
}
