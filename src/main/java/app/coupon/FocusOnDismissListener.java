/*
 * Returns focus to the coupon code field when a dialog closes, which through that field's focus
 * listener also reopens the keyboard.
 */
package app.coupon;

import android.content.DialogInterface;

public final class FocusOnDismissListener implements DialogInterface.OnDismissListener {
    public final CouponBoxFragment fragment;
    public FocusOnDismissListener(CouponBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.fragment.codeInput.requestFocus();
    }
}
