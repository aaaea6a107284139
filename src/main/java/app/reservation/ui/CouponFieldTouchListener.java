/*
 * Touch handler that drops focus from the coupon code field when the touched view is not an
 * EditText. Returning false lets the touch go on to the view's normal handling.
 */
package app.reservation.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class CouponFieldTouchListener implements View.OnTouchListener {
    public final CodeInputDialog codeDialog;

    public CouponFieldTouchListener(CodeInputDialog codeDialog) {
        this.codeDialog = codeDialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            codeDialog.codeInput.clearFocus();
        }
        return false;
    }
}
