/*
 * Finishes a cloud function call for a ReservationContext. A successful result map goes to
 * ReservationContext.applyResult on the UI thread. A ParseException is shown in an OK dialog whose
 * dismissal recreates the activity. On error the two dialogs are closed directly in done while the
 * error dialog is posted; on success they are closed inside the posted Runnable, after
 * applyResult.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.calnotix.dangjib.R;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Completion of a cloud function call for ReservationContext; both paths close codeDialog and
 * progressDialog.
 */
public final class PaymentInfoCallback implements FunctionCallback<HashMap<String, Object>>
{
    public final ReservationContext fragment;

    public PaymentInfoCallback(final ReservationContext fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(final HashMap<String, Object> result, final ParseException ex) {
        if (ex != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getContext() and getActivity() are not null-checked, so the fragment must
                    // still be attached when this Runnable and the later dismiss listener run.
                    final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(fragment.getContext());
                    appDialogBuilder.content(ex.getMessage());
                    appDialogBuilder.positiveText(R.string.ok);
                    // Once the error dialog is dismissed, getActivity().recreate() rebuilds that activity.
                    appDialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialogInterface) {
                            fragment.getActivity().recreate();
                        }
                    });
                    appDialogBuilder.show();
                }
            });
            this.fragment.codeDialog.dismiss();
            this.fragment.progressDialog.dismiss();
            return;
        }
        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // applyResult gets the map while both dialogs are still open; they close only
                // after it returns.
                ReservationContext.applyResult(fragment, result);
                fragment.codeDialog.dismiss();
                fragment.progressDialog.dismiss();
            }
        });
    }
}
