package app.reservation.ui;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

/**
 * Result of useCreditOnReserved. Success applies the new payment info; an error is shown and closing
 * it recreates the activity. The progress dialog is closed on both paths.
 */
public final class CreditUseCallback implements FunctionCallback<HashMap<String, Object>> {
    public final ReservationContext fragment;

    public CreditUseCallback(ReservationContext fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(final HashMap<String, Object> result, final ParseException error) {
        if (error != null) {
            fragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MaterialDialog.Builder(fragment.requireContext())
                            .content(error.getMessage())
                            .positiveText(2131820916)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    fragment.requireActivity().recreate();
                                }
                            })
                            .show();
                }
            });
            fragment.progressDialog.dismiss();
        } else {
            fragment.requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReservationContext.applyResult(fragment, result);
                    fragment.progressDialog.dismiss();
                }
            });
        }
    }
}
