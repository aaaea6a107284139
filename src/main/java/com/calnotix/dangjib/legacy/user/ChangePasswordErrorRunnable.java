/*
 * Shows a Parse error message in a one-button dialog on the callback's activity, and closes that
 * activity when the dialog is dismissed, through FinishOnDismiss.
 */
package com.calnotix.dangjib.legacy.user;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;

public final class ChangePasswordErrorRunnable
    implements Runnable {

  public final ChangePasswordCallback callback;
  public final ParseException exception;

  public ChangePasswordErrorRunnable(ChangePasswordCallback callback,
      ParseException exception) {
    this.callback = callback;
    this.exception = exception;
  }

  @Override
  public void run() {
    // The dialog is built on the activity, so this must run on that activity's UI thread, as
    // ChangePasswordCallback arranges.
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(callback.activity);
    dialogBuilder.content(exception.getMessage());
    dialogBuilder.positiveText(R.string.confirm_action);
    dialogBuilder.dismissListener(new FinishOnDismiss(ChangePasswordErrorRunnable.this));

    dialogBuilder.show();
  }
}
