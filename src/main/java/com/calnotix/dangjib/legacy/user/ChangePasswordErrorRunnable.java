package com.calnotix.dangjib.legacy.user;

import com.parse.ParseException;
import com.calnotix.dangjib.R;

/**
 * Shows the change-password error message. Dismissing the dialog finishes the activity through
 * FinishOnDismiss.
 */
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
    B0.g_2.a_2 dialogBuilder = new B0.g_2.a_2(callback.activity);
    dialogBuilder.b(exception.getMessage());
    dialogBuilder.d(R.string.confirm_action);
    dialogBuilder.D_3 = new FinishOnDismiss(ChangePasswordErrorRunnable.this);

    dialogBuilder.f();
  }
}
