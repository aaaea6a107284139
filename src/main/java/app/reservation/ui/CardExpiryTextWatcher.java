/*
 * Formats and checks the card expiry field on each change, working through fields of the shared
 * CreditCardActivity. It may insert or strip the slash, then sets the background by whether the
 * text has the MM/YY shape and recolors the label. Once isExpiryValid passes, it moves focus to
 * the next empty field or hides the keyboard. It always ends by refreshing the submit button.
 */
package app.reservation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CardExpiryTextWatcher implements TextWatcher {
    public final CreditCardActivity activity;

    public CardExpiryTextWatcher(CreditCardActivity activity) {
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
        int textLen = s.length();
        // At two characters, typing (before 0) turns "12" into "12/". A one-character deletion
        // (before 1), as when backspacing "12/" to "12", keeps only "1". The setText call
        // re-enters this watcher with length 3 or 1, so this branch does not loop.
        if (2 == textLen) {
            if (before == 0) {
                EditText expiryEdit = activity.expiryInput;
                expiryEdit.setText(String.format("%s/", expiryEdit.getText()));
                expiryEdit.setSelection(expiryEdit.length());
            } else if (1 == before) {
                EditText expiryEdit = activity.expiryInput;
                Editable newText = expiryEdit.getText().delete(1, activity.expiryInput.length());
                expiryEdit.setText(newText);
                expiryEdit.setSelection(expiryEdit.length());
            }
        }

        EditText expiryEdit = activity.expiryInput;
        // The regex checks shape only: "08/27" and "13/99" match, but "8/27" does not.
        boolean matchesPattern = expiryEdit.getText().toString().matches("\\d{2}/\\d{2}");
        expiryEdit.setBackgroundResource(matchesPattern ? R.drawable.edittext_round_activated : R.drawable.edittext_round_deactivated);

        if (CreditCardActivity.shouldHighlight(activity, activity.expiryInput)) {
            activity.expiryLabel.setTextColor(activity.activeColor);
        }
        if (activity.isExpiryValid()) {
            EditText focusView = CreditCardActivity.nextEmptyField(activity, activity.expiryInput);
            if (focusView != null) {
                focusView.requestFocus();
                focusView.setSelection(focusView.length());
            } else {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.expiryInput.getWindowToken(), 0);
            }
        }

        activity.updateSubmitButton(true);
    }
}
