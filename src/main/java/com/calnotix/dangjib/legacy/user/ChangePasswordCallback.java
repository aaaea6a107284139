/*
 * Handles the reply of a Parse cloud call for a password change: an error is shown in a dialog on
 * the UI thread, and success moves the activity to the welcome step.
 */
package com.calnotix.dangjib.legacy.user;

import com.parse.FunctionCallback;
import com.parse.ParseException;

public final class ChangePasswordCallback
    implements FunctionCallback<Boolean> {

  public final ChangePasswordActivity activity;

  public ChangePasswordCallback(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void done(Boolean object, ParseException e) {
    if (null != e) {
      activity.runOnUiThread(new ChangePasswordErrorRunnable(
          ChangePasswordCallback.this, e));
    } else {
      // Success!!
      ChangePasswordActivity.showStep(activity, BaseEntryFragment.Step.WELCOME);
    }
  }
}
