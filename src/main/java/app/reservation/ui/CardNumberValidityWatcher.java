package app.reservation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

/**
 * Runs on every edit of cardNumberInput. It sets the complete or incomplete background, recolours
 * cardNumberLabel, moves focus on once the number is complete, and refreshes the submit state.
 */
public final class CardNumberValidityWatcher implements TextWatcher {
    public final CreditCardActivity activity;

    public CardNumberValidityWatcher(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.isCardNumberValid()) {
            activity.cardNumberInput.setBackgroundResource(R.drawable.edittext_round_activated);
        } else {
            activity.cardNumberInput.setBackgroundResource(R.drawable.edittext_round_deactivated);
        }

        if (CreditCardActivity.shouldHighlight(activity, activity.cardNumberInput)) {
            // Only the focused colour is set here; the focus listeners switch it back to
            // inactiveColor.
            activity.cardNumberLabel.setTextColor(activity.activeColor);
        }

        // Move on to the next field, or hide the keyboard when there is none
        if (activity.isCardNumberValid()) {
            EditText next = CreditCardActivity.nextEmptyField(activity, activity.cardNumberInput);
            if (next != null) {
                next.requestFocus();
                int length = next.length();
                // Puts the caret after the next field's existing text; for example, length 3
                // places it after the third character.
                next.setSelection(length);
            } else {
                Object service = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                ((InputMethodManager) service).hideSoftInputFromWindow(activity.cardNumberInput.getWindowToken(), 0);
            }
        }

        // Runs on every change, whether or not the number is complete.
        activity.updateSubmitButton(true);
    }
}
