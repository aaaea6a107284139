/*
 * Runs on the UI thread after a failed coupon call. It closes the loading dialog and then shows
 * the exception's message with a positive button, built on the adapter's context.
 */
package app.coupon;

import com.parse.ParseException;
import com.calnotix.dangjib.R;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponErrorRunnable implements Runnable {
    public final CouponAdapter adapter;
    public final MaterialDialog dialog;
    public final ParseException error;

    public CouponErrorRunnable(CouponAdapter adapter, MaterialDialog dialog, ParseException error) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public final void run() {
        // Dismissed first so the error dialog does not stack on the loading one.
        dialog.dismiss();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.context);
        builder.content(error.getMessage());
        builder.positiveText(R.string.dangjjalb_ok);
        builder.show();
    }
}
