package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import app.reservation.ui.AppDialog;

/**
 * Handles the result of a cloud function call for CouponBoxFragment; the returned list itself is
 * never read.
 */
public final class FragmentLoadCallback implements FunctionCallback<ArrayList<HashMap<String, Object>>>
{
    public final AppDialog dialog;
    public final CouponBoxFragment fragment;

    public FragmentLoadCallback(final CouponBoxFragment fragment, final AppDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void done(final ArrayList<HashMap<String, Object>> list, final ParseException ex) {
        final CouponBoxFragment fragment = this.fragment;
        // On error the dialog is dismissed directly in this callback, while the message dialog is
        // posted through c().runOnUiThread.
        if (ex != null) {
            fragment.c().runOnUiThread((Runnable)new Runnable() {
                @Override
                public void run() {
                    final AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(fragment.e());
                    appDialogBuilder.setMessage(ex.getMessage());
                    appDialogBuilder.setTitle(2131820916);
                    appDialogBuilder.show();
                }
            });
            this.dialog.dismiss();
            return;
        }
        fragment.c().runOnUiThread((Runnable)new Runnable() {
            @Override
            public void run() {
                // After setVerified(true), the code input loses focus and is emptied, so it holds
                // no text afterwards.
                fragment.setVerified(true);
                dialog.dismiss();
                final CodeInputDialog codeDialog = fragment.codeDialog;
                codeDialog.codeInput.clearFocus();
                codeDialog.codeInput.setText((CharSequence)"");
            }
        });
    }
}
