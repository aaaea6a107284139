/*
 * Reacts to each edit of the card expiry field. It marks the field's background valid or invalid
 * and may recolor the expiry label. Once the expiry is valid, it moves focus to the next empty
 * card field, or hides the keyboard when there is none. Every call ends by asking the activity to
 * refresh the submit button, so the button follows each keystroke.
 */
package app.reservation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class ExpiryTextWatcher implements TextWatcher {
    public final CreditCardActivity activity;

    public ExpiryTextWatcher(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.expiryInput.setBackgroundResource(activity.isExpiryValid() ? R.drawable.edittext_round_activated : R.drawable.edittext_round_deactivated);
        if (CreditCardActivity.shouldHighlight(activity, activity.expiryInput)) {
            // The label is only ever set to the active color here; nothing in this method turns it
            // back.
            activity.expiryLabel.setTextColor(activity.activeColor);
        }

        if (activity.isExpiryValid()) {
            // A null result means there is no field to move to, so the keyboard is hidden instead.
            EditText next = CreditCardActivity.nextEmptyField(activity, activity.expiryInput);
            if (next != null) {
                next.requestFocus();
                // The cursor goes to the end of whatever the next field already holds.
                next.setSelection(next.length());
            } else {
                Object service = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodManager imm = (InputMethodManager) service;
                imm.hideSoftInputFromWindow(activity.expiryInput.getWindowToken(), 0);
            }
        }

        activity.updateSubmitButton(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
