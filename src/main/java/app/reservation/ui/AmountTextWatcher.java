/*
 * Keeps the credit amount field of a CreditUseDialog formatted and capped while the user types. It
 * also switches the dialog's labels, input background and submit button between an active and an
 * idle look. onTextChanged decides the look only from whether any text is present.
 * afterTextChanged strips commas, caps the number at creditLimit or totalCredit, rewrites it
 * through the dialog's numberFormat and moves the cursor to the end. Both methods read their views
 * and limits from the dialog's public fields, so those must be set before text changes reach this
 * watcher.
 */
package app.reservation.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

public final class AmountTextWatcher implements TextWatcher {
    public final CreditUseDialog dialog;

    public AmountTextWatcher(CreditUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        View background = this.dialog.inputBackground;
        Button button = this.dialog.submitButton;
        // Any non-empty text, even a lone comma, makes the submit button clickable; an empty field
        // restores the idle look and blocks clicks.
        if (s.length() > 0) {
            this.dialog.activeLabel.setVisibility(View.VISIBLE);
            this.dialog.placeholderLabel.setVisibility(View.GONE);
            this.dialog.inputBackground.setBackgroundResource(R.drawable.input_credit_active);
            this.dialog.submitButton.setBackgroundResource(R.drawable.btn_credit_submit_active);
            this.dialog.submitButton.setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.textColorFull));
            this.dialog.submitButton.setClickable(true);
        } else {
            this.dialog.activeLabel.setVisibility(View.GONE);
            this.dialog.placeholderLabel.setVisibility(View.VISIBLE);
            background.setBackgroundResource(R.drawable.input_credit_idle);
            button.setBackgroundResource(R.drawable.btn_credit_submit_idle);
            button.setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.textColorLight));
            button.setClickable(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Detached first so the setText calls below do not call back into this method; each branch
        // re-attaches it before returning.
        this.dialog.amountInput.removeTextChangedListener(this);
        String input = s.toString().replace(",", "");
        if (input.length() == 0) {
            // Nothing is left once commas are stripped, so nothing is rewritten and the idle look
            // set by onTextChanged stays.
            this.dialog.amountInput.addTextChangedListener(this);
        } else {
            int amount = Integer.valueOf(input);
            int totalCredit = this.dialog.totalCredit;
            // Clamp the amount to the smaller of the two limits and re-format with grouping
            if (amount > totalCredit && totalCredit <= this.dialog.creditLimit) {
                // Example: with totalCredit 5000 and creditLimit 8000, typing 6000 leaves the
                // formatted 5000 in the field.
                this.dialog.amountInput.setText(this.dialog.numberFormat.format(totalCredit));
                int length = this.dialog.amountInput.getText().length();
                // Replacing the text resets the cursor, so it is moved back after the last
                // character.
                this.dialog.amountInput.setSelection(length);
            } else {
                int creditLimit = this.dialog.creditLimit;
                // Example: with creditLimit 3000 below totalCredit 5000, typing 4000 leaves the
                // formatted 3000.
                if (amount > creditLimit && creditLimit < totalCredit) {
                    this.dialog.amountInput.setText(this.dialog.numberFormat.format(creditLimit));
                    int length = this.dialog.amountInput.getText().length();
                    this.dialog.amountInput.setSelection(length);
                } else {
                    // Within both limits the value stays as typed and is only rewritten through
                    // numberFormat, which also drops leading zeros, so 0500 becomes 500.
                    String formatted = this.dialog.numberFormat.format(amount);
                    this.dialog.amountInput.setText(formatted);
                    int length = this.dialog.amountInput.getText().length();
                    this.dialog.amountInput.setSelection(length);
                }
            }

            // Re-attached only after the final setText, so the watcher sees the user's next edit
            // but not its own.
            this.dialog.amountInput.addTextChangedListener(this);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
