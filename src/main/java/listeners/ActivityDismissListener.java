/*
 * Dialog dismiss listener bound to one VerifyMobileActivity; on every dismissal, whatever closed
 * the dialog, it asks the input method manager for the keyboard on the activity's codeInput.
 */
package listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.calnotix.dangjib.legacy.user.VerifyMobileActivity;

/**
 * After the wrong-length dialog closes, the keyboard comes back for the code field.
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final VerifyMobileActivity activity;

    public ActivityDismissListener(VerifyMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The boolean result of showSoftInput is ignored, so if the system declines nothing else
        // happens.
        imm.showSoftInput(activity.codeInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
