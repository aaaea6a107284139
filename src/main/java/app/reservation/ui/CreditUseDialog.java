/*
 * Holds, as public fields, the views, limits and number format that the credit-use listeners and
 * text watcher read and change. The constructor does not fill these fields, so they must be set
 * before any listener runs.
 */
package app.reservation.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.NumberFormat;

public final class CreditUseDialog extends MaterialDialog {
    /**
     * holder.fragment supplies the progress dialog, the reservation and the credit dialog used by
     * the submit step.
     */
    public ActivityHolder holder;
    public NumberFormat numberFormat;
    public EditText amountInput;
    public AmountTextWatcher amountWatcher;
    public TextView activeLabel;
    public TextView placeholderLabel;
    public View inputBackground;
    public Button submitButton;
    /**
     * creditLimit and totalCredit are the two upper bounds; the lower of them caps the typed
     * amount.
     */
    public int creditLimit;
    public int totalCredit;

    @Override
    public final void dismiss() {
        this.amountInput.clearFocus();
        super.dismiss();
    }

    public CreditUseDialog(MaterialDialog.Builder appDialogBuilder) {
        super(appDialogBuilder);
    }

    public static final class CreditUseDialogBuilder extends MaterialDialog.Builder {
        public CreditUseDialogBuilder(Context context) {
            super(context);
        }
    }
}
