/*
 * Hides the change-password activity's progress view, as a Runnable so it can be posted to the UI
 * thread.
 */
package com.calnotix.dangjib.legacy.user;

import android.view.View;

public final class HideProgressRunnable
    implements Runnable {

  public final ChangePasswordActivity activity;

  public HideProgressRunnable(ChangePasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.progressView.setVisibility(View.GONE);
  }

}
