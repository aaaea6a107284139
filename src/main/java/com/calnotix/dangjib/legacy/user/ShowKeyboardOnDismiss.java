/*
 * When the error dialog closes, asks the input method to show the soft keyboard for whichever view
 * in the verify activity then holds focus, reaching the activity through the runnable and its
 * callback.
 */
package com.calnotix.dangjib.legacy.user;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardOnDismiss
    implements DialogInterface.OnDismissListener {

  public final FallbackErrorRunnable runnable;

  public ShowKeyboardOnDismiss(FallbackErrorRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    InputMethodManager imm = (InputMethodManager)
        runnable.sendCodeCallback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(runnable.sendCodeCallback.activity.getCurrentFocus(),
        InputMethodManager.SHOW_IMPLICIT);
  }
}
