package com.calnotix.dangjib.legacy;

import android.content.DialogInterface;
import android.widget.EditText;

/** Refocuses the given input field and shows the keyboard once a dialog is dismissed. */
public final class DismissFocusListener implements DialogInterface.OnDismissListener {
    public final CreditCardActivity activity;
    public final EditText editText;

    public DismissFocusListener(CreditCardActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // With no field there is nothing to refocus. The focus and keyboard work always goes
        // through the UI thread.
        if (editText != null) activity.runOnUiThread(new FocusRequestRunnable(this));
    }
}
