/*
 * Login screen. restoreState binds the form and posts an ActionRunnable with a LogInFormTarget to
 * the UI thread to reveal it. The login button blocks the screen with a progress dialog and calls
 * a cloud function whose name and parameter keys come from string resources; the ResultCallback
 * passes the outcome to an ErrorCallback that closes the dialog and either shows the error or
 * returns RESULT_OK. The sign-up button starts SignUpActivity for a result, and its success ends
 * this screen as well.
 */
package com.calnotix.dangjib.legacy.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.callbacks.BaseActivity;
import app.coupon.ResultCallback;
import app.login.LogInFormTarget;
import app.reservation.ui.ActionRunnable;
import callbacks.ErrorCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

/**
 * Login with an email or phone number and a password; the form shows once the screen is ready. A
 * successful login (or sign-up) closes the screen with RESULT_OK.
 */
public class LogInActivity extends BaseActivity {
    /**
     * Request code for SignUpActivity, matched in onActivityResult.
     */
    public static final int REQUEST_SIGN_UP = 1;

    public View formLayout;
    public EditText emailField;
    public EditText passwordField;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_in;
    }

    @Override
    public void restoreState(Bundle bundle) {
        formLayout = findViewById(R.id.form_layout);
        emailField = findViewById(R.id.email_input);
        passwordField = findViewById(R.id.password_input);
        runOnUiThread(new ActionRunnable(2, new LogInFormTarget(this)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_button) {
            // Only the identifier is trimmed; the password goes as typed, so leading or trailing
            // spaces count.
            String email = emailField.getText().toString().trim();
            String password = passwordField.getText().toString();
            // Not cancelable, so back and outside taps cannot close it; it stays until the error
            // callback dismisses it.
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .content(R.string.progress_loading).progress(true, 0).cancelable(false).show();
            HashMap<String, Object> params = new HashMap<>();
            // Changing the server's parameter names needs only the string resources, not this
            // code.
            params.put(getString(R.string.email), email);
            params.put(getString(R.string.cloud_handle_by_email_prop_password), password);
            ParseCloud.callFunctionInBackground(getString(R.string.cloud_handle_by_email), params,
                    new ResultCallback(1, this, new ErrorCallback() {
                        @Override
                        public void done(ParseException e) {
                            // Closed first on both paths, so an error dialog never sits under the
                            // progress dialog.
                            dialog.dismiss();
                            if (e != null) {
                                new MaterialDialog.Builder(LogInActivity.this)
                                        .content(e.getMessage())
                                        .positiveText(R.string.confirm_action)
                                        .show();
                                return;
                            }
                            // setResult has to come before finish for the caller to receive
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }));
        } else if (id == R.id.signup_button) {
            // Sign-up runs as its own screen; this one waits for its result.
            startActivityForResult(new Intent(this, SignUpActivity.class), REQUEST_SIGN_UP);
        } else {
            super.onClick(view);
        }
    }

    /** Started from the web page with a transition: it leaves with that transition's exit. */
    @Override
    public void finish() {
        super.finish();
        playExitTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sign-up counts as a login, so the result is passed on and this screen
        // closes; a cancelled sign-up leaves the form open.
        if (requestCode == REQUEST_SIGN_UP && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
