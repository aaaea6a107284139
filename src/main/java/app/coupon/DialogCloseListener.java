/*
 * Dismisses the dialog it was built with on click; CouponDetailClickListener uses it for the
 * detail dialog's close button.
 */
package app.coupon;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogCloseListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DialogCloseListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
