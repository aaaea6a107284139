/*
 * Watches the card owner ID field. Outside birth-date mode it inserts or removes dashes so
 * business numbers read as ***-**-*****. In every mode it then restyles the field by validity and
 * may recolor the label. Once the ID is valid it jumps to the next empty card field or hides the
 * keyboard, and it always refreshes the submit button.
 */
package app.reservation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class OwnerIdTextWatcher implements TextWatcher {
    public final CreditCardActivity activity;

    public OwnerIdTextWatcher(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.isBirthDateSelected()) {
            // Insert or remove the dash of the ***-**-***** format
            int length = s.length();
            // Example: typing "123" gives length 3 with before 0, so the text becomes "123-", and
            // "123-45" becomes "123-45-". Deleting the dash from "123-45-" gives length 6 with
            // before 1, so the digit before it goes too, leaving "123-4".
            if (3 == length || 6 == length) {
                EditText field;
                if (before == 0) {
                    field = activity.ownerIdInput;
                    // setText calls this watcher again, but the new length of 4 or 7 matches
                    // neither 3 nor 6, so the re-entry adds nothing.
                    field.setText(String.format("%s-", field.getText()));
                    field = activity.ownerIdInput;
                    field.setSelection(field.length());
                } else if (before == 1) {
                    field = activity.ownerIdInput;
                    // Deletes from length-1 to the end, which removes the last remaining
                    // character; the re-entry then sees length 2 or 5 and does nothing.
                    field.setText(field.getText().delete(length - 1, activity.ownerIdInput.length()));
                    field = activity.ownerIdInput;
                    field.setSelection(field.length());
                }
            }
        }

        activity.ownerIdInput.setBackgroundResource(activity.isOwnerIdValid() ? R.drawable.edittext_round_activated : R.drawable.edittext_round_deactivated);
        if (CreditCardActivity.shouldHighlight(activity, activity.ownerIdInput)) {
            activity.ownerIdLabel.setTextColor(activity.activeColor);
        }

        if (activity.isOwnerIdValid()) {
            EditText next = CreditCardActivity.nextEmptyField(activity, activity.ownerIdInput);
            if (next != null) {
                next.requestFocus();
                // The cursor goes to the end of the next field's existing text.
                next.setSelection(next.length());
            } else {
                Object service = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                InputMethodManager imm = (InputMethodManager) service;
                imm.hideSoftInputFromWindow(activity.ownerIdInput.getWindowToken(), 0);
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
