/*
 * Closes its CreditUseDialog on click; that dialog's dismiss override clears the amount field's
 * focus before closing.
 */
package app.reservation.ui;

import android.view.View;

public final class CreditDialogDismissListener implements View.OnClickListener {
    public final CreditUseDialog dialog;

    public CreditDialogDismissListener(CreditUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
