/*
 * Receives the reply of the verify-code cloud function. It first dismisses the progress dialog. If
 * the reply holds a non-empty session token, it logs in through SessionManager. Every other
 * outcome, with or without an error, ends in a FallbackErrorRunnable dialog on the UI thread.
 */
package com.calnotix.dangjib.legacy.user;

import com.afollestad.materialdialogs.MaterialDialog;

import android.text.TextUtils;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import java.util.HashMap;

import listeners.SessionCallback;
import session.SessionManager;

public final class SendCodeCallback
    implements FunctionCallback<HashMap<String, String>> {
  public final VerifyMobileActivity activity;
  public final MaterialDialog progressDialog;

  public SendCodeCallback(VerifyMobileActivity activity, MaterialDialog progressDialog) {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  @Override
  public void done(HashMap<String, String> object, ParseException e) {
    progressDialog.dismiss();

    //login
    if (null != object) {
      String session = object.get(activity.getString(R.string.cloud_handle_email_prop_session));
      if (!TextUtils.isEmpty(session)) {
        // Returning here skips the error dialog. The outcome of the login itself is handled by
        // SessionCallback.
        SessionManager.become(session, activity, new SessionCallback(SendCodeCallback.this));
        return;
      }
    }

    activity.runOnUiThread(new FallbackErrorRunnable(SendCodeCallback.this, e));
  }
}
