/*
 * Click handler that only dismisses the coupon code input dialog it was built with.
 */
package app.reservation.ui;

import android.view.View;

public final class CouponCodeCloseListener implements View.OnClickListener {
    public final CodeInputDialog codeDialog;

    public CouponCodeCloseListener(CodeInputDialog codeDialog) {
        this.codeDialog = codeDialog;
    }

    @Override
    public void onClick(View view) {
        codeDialog.dismiss();
    }
}
