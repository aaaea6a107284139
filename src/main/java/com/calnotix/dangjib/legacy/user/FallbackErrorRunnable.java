/*
 * Shows why sending the code failed in a one-button dialog on the verify activity, then has
 * ShowKeyboardOnDismiss bring the soft keyboard back when the dialog closes.
 */
package com.calnotix.dangjib.legacy.user;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.model.DangjibException;

public final class FallbackErrorRunnable
    implements Runnable {

  public final SendCodeCallback sendCodeCallback;
  public final ParseException exception;

  public FallbackErrorRunnable(SendCodeCallback callback,
      ParseException exception) {
    this.sendCodeCallback = callback;
    this.exception = exception;
  }

  @Override
  public void run() {
    // The exception is null when the cloud call gave no error but also no usable session, so a new
    // DangjibException supplies the message instead.
    String error = (null == exception ? new DangjibException() : exception).getMessage();

    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(sendCodeCallback.activity);
    dialogBuilder.content(error);
    dialogBuilder.positiveText(R.string.confirm_action);
    dialogBuilder.dismissListener(new ShowKeyboardOnDismiss(FallbackErrorRunnable.this));

    dialogBuilder.show();
  }
}
