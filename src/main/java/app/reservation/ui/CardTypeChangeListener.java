/*
 * Switches the card owner ID field between a business registration number and a date of birth when
 * the card-type radio choice changes. The corporate button sets a dashed hint and a 12-character
 * limit. The personal button sets a YYMMDD hint and a 6-character limit, and any other id leaves
 * label, hint and limit as they were. Every call then empties the field, focuses it and asks the
 * input method to show the keyboard.
 */
package app.reservation.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.CreditCardActivity;

public final class CardTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final CreditCardActivity activity;

    public CardTypeChangeListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.radio_corporate:
                activity.ownerIdLabel.setText("사업자등록번호");
                activity.ownerIdInput.setHint("***-**-*****");
                // Twelve characters fit ten digits plus the two dashes that OwnerIdTextWatcher
                // inserts.
                activity.ownerIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                break;
            case R.id.radio_personal:
                activity.ownerIdLabel.setText("생년월일");
                activity.ownerIdInput.setHint("YYMMDD");
                // Six characters match the YYMMDD hint exactly.
                activity.ownerIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
            default:
                break;
        }

        // Clearing drops any value typed under the other format, so the new hint and limit start
        // on an empty field.
        activity.ownerIdInput.getText().clear();
        activity.ownerIdInput.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.ownerIdInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
