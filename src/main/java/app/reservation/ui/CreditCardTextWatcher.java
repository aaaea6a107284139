/*
 * Watches the card password field of the credit card screen and restyles it on every text change.
 * The field background switches between the activated and deactivated drawables by whether the
 * password is complete, and the label may take the active color. A complete password then moves
 * focus to the next empty field or hides the soft keyboard. Both paths end by refreshing the
 * submit button.
 */
package app.reservation.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CreditCardTextWatcher implements TextWatcher {
    public final CreditCardActivity activity;

    public CreditCardTextWatcher(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // intentionally empty
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int bgRes;
        if (activity.isCardPasswordComplete()) {
            bgRes = R.drawable.edittext_round_activated;
        } else {
            bgRes = R.drawable.edittext_round_deactivated;
        }
        activity.cardPasswordInput.setBackgroundResource(bgRes);

        // Only the active color is ever applied here; a failed check leaves the label's current
        // color in place.
        if (CreditCardActivity.shouldHighlight(activity, activity.cardPasswordInput)) {
            activity.cardPasswordLabel.setTextColor(activity.activeColor);
        }

        // An incomplete password returns early, so focus stays in this field.
        if (!activity.isCardPasswordComplete()) {
            activity.updateSubmitButton(true);
            return;
        }

        // Move on to the next field, or close the keyboard after the last one
        EditText nextField = CreditCardActivity.nextEmptyField(activity, activity.cardPasswordInput);
        if (nextField != null) {
            nextField.requestFocus();
            nextField.setSelection(nextField.length());
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.cardPasswordInput.getWindowToken(), 0);
        }

        activity.updateSubmitButton(true);
    }
}
