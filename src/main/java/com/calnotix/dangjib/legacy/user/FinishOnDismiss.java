/*
 * Closes the change-password activity whenever the error dialog it listens to is dismissed,
 * reaching it through the runnable and its callback.
 */
package com.calnotix.dangjib.legacy.user;

import android.content.DialogInterface;

public final class FinishOnDismiss
    implements DialogInterface.OnDismissListener {

  public final ChangePasswordErrorRunnable runnable;

  public FinishOnDismiss(ChangePasswordErrorRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    runnable.callback.activity.finish();
  }
}
