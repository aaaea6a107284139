package callback;

import android.app.ProgressDialog;
import android.view.View;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.user.PhoneInputFragment;

import java.util.Date;

/**
 * Result of a sign-up or forgot-password code request: the progress dialog closes, then the step completes, or the
 * error is shown under the phone field.
 */
public final class PhoneCodeCallback implements FunctionCallback<Date> {
    public final PhoneInputFragment fragment;
    public final ProgressDialog dialog;

    public PhoneCodeCallback(PhoneInputFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void done(Date validUntil, final ParseException e) {
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (e != null) {
                    fragment.mErrorText.setText(e.getMessage());
                    fragment.mErrorText.setVisibility(View.VISIBLE);
                    return;
                }
                fragment.proceed();
            }
        });
    }
}
