/*
 * Updates the card number field on each text change through the shared CreditCardActivity. It sets
 * the background by isCardNumberValid, recolors the label when shouldHighlight allows, jumps focus
 * or hides the keyboard, then refreshes the submit button.
 */
package app.reservation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CardNumberTextWatcher implements TextWatcher {
    public final CreditCardActivity activity;

    public CardNumberTextWatcher(CreditCardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        boolean valid = activity.isCardNumberValid();
        activity.cardNumberInput.setBackgroundResource(valid ? R.drawable.edittext_round_activated : R.drawable.edittext_round_deactivated);

        if (CreditCardActivity.shouldHighlight(activity, activity.cardNumberInput)) {
            activity.cardNumberLabel.setTextColor(activity.activeColor);
        }
        // Focus advances only when the number is valid and the current text is exactly four
        // characters long; at any other length focus stays put.
        if (activity.isCardNumberValid() && 4 == s.length()) {
            EditText focusView = CreditCardActivity.nextEmptyField(activity, activity.cardNumberInput);
            // A null result from nextEmptyField means no empty field remains, so the soft keyboard
            // is hidden instead.
            if (focusView != null) {
                focusView.requestFocus();
                focusView.setSelection(focusView.length());
            } else {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.cardNumberInput.getWindowToken(), 0);
            }
        }

        activity.updateSubmitButton(true);
    }
}
