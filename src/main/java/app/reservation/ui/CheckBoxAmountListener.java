/*
 * Fills the credit amount field with the smaller of creditLimit and totalCredit when the checkbox
 * is checked, and empties it when unchecked. The text is set as plain digits, and any text watcher
 * on amountInput receives it like typed input.
 */
package app.reservation.ui;

import android.widget.CompoundButton;

public final class CheckBoxAmountListener implements CompoundButton.OnCheckedChangeListener {
    public final CreditUseDialog dialog;

    public CheckBoxAmountListener(CreditUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // Fill in the smaller of the two limits
            int creditLimit = dialog.creditLimit;
            int totalCredit = dialog.totalCredit;
            if (creditLimit < totalCredit) {
                dialog.amountInput.setText(String.valueOf(creditLimit));
                return;
            }
            // Also reached when the two limits are equal, which gives the same number.
            dialog.amountInput.setText(String.valueOf(totalCredit));
        } else {
            dialog.amountInput.setText("");
        }

    }
}
