package app.reservation.ui;

import android.content.DialogInterface;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

import app.reservation.ui.AppDialog;

/**
 * Completion of a cloud function call for CouponBoxFragment; both paths close codeDialog and
 * progressDialog.
 */
public final class PaymentInfoCallback implements FunctionCallback<HashMap<String, Object>>
{
    public final CouponBoxFragment fragment;

    public PaymentInfoCallback(final CouponBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(final HashMap<String, Object> hashMap, final ParseException ex) {
        if (ex != null) {
            this.fragment.c().runOnUiThread((Runnable)new Runnable() {
                @Override
                public void run() {
                    final AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(fragment.e());
                    appDialogBuilder.setMessage(ex.getMessage());
                    appDialogBuilder.setTitle(2131820916);
                    // Once the error dialog is dismissed, c().recreate() rebuilds that activity.
                    appDialogBuilder.onDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            fragment.c().recreate();
                        }
                    };
                    appDialogBuilder.show();
                }
            });
            // On error both dialogs are dismissed directly in this callback. On success they close
            // only inside the posted runnable, after applyResult.
            this.fragment.codeDialog.dismiss();
            this.fragment.progressDialog.dismiss();
            return;
        }
        this.fragment.c().runOnUiThread((Runnable)new Runnable() {
            @Override
            public void run() {
                // applyResult runs before either dialog is dismissed.
                CouponBoxFragment.applyResult(fragment, hashMap);
                fragment.codeDialog.dismiss();
                fragment.progressDialog.dismiss();
            }
        });
    }
}
