package callbacks;

import android.app.ProgressDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.user.TermsAgreeFragment;

/**
 * Ends the terms step once the verified session is stored: the progress dialog closes, then the
 * step completes, or the error is shown and the step stays.
 */
public final class ExceptionCallback implements ErrorCallback {
    public final TermsAgreeFragment fragment;
    public final ProgressDialog dialog;

    public ExceptionCallback(TermsAgreeFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void done(final ParseException e) {
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (e != null) {
                    new MaterialDialog.Builder(fragment.requireActivity())
                            .content(e.getMessage())
                            .positiveText(R.string.confirm_action)
                            .show();
                    return;
                }
                fragment.proceed();
            }
        });
    }
}
