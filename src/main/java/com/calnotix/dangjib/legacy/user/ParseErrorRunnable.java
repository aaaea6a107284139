/*
 * Shows a Parse error message in a one-button dialog on the verify activity. When the dialog
 * closes, it asks the input method to show the keyboard for whichever view then has focus. This is
 * the same behaviour as ShowKeyboardOnDismiss, with the listener written inline.
 */
package com.calnotix.dangjib.legacy.user;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.parse.ParseException;
import com.calnotix.dangjib.R;

public final class ParseErrorRunnable
    implements Runnable {

  public final SendCodeCallback sendCodeCallback;
  public final ParseException exception;

  public ParseErrorRunnable(SendCodeCallback callback,
      ParseException exception) {
    this.sendCodeCallback = callback;
    this.exception = exception;
  }

  @Override
  public void run() {
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(sendCodeCallback.activity);
    // There is no fallback for a null exception here, unlike FallbackErrorRunnable, so callers
    // must pass a non-null one.
    dialogBuilder.content(exception.getMessage());
    dialogBuilder.positiveText(R.string.confirm_action);
    dialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager)
            sendCodeCallback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sendCodeCallback.activity.getCurrentFocus(),
            InputMethodManager.SHOW_IMPLICIT);
      }
    });

    dialogBuilder.show();
  }
}
