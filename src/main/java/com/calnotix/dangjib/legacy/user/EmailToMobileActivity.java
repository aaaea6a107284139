/*
 * Turns an email account into a mobile one in two stages. The next button sends only the mobile
 * number to the getPhoneVerificationCodeForRegistConsumer cloud function; the activity is itself
 * the FunctionCallback, reached through ValidUntilCallback. In done an error is shown in a dialog,
 * while a Date opens VerifyMobileActivity with all four inputs as extras. onActivityResult closes
 * this screen when the verification screen reports success.
 */
package com.calnotix.dangjib.legacy.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ValidUntilCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.Date;
import java.util.HashMap;

/**
 * Moves an email account to a mobile number: takes name, mobile, email and password, requests the
 * mobile's code, then lets VerifyMobileActivity check it. Its RESULT_OK is handed back.
 */
public class EmailToMobileActivity extends AppCompatActivity
        implements View.OnClickListener, FunctionCallback<Date> {
    /**
     * Extra keys are this prefix plus NAME, MOBILE, EMAIL or PASSWORD, as built in done.
     */
    public static final String EXTRA_PREFIX = "com.calnotix.dangjib.user.email_to_mobile.";

    public EditText nameInput;
    public EditText mobileInput;
    public EditText emailInput;
    public EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_to_mobile);
        nameInput = findViewById(R.id.fullname_input);
        mobileInput = findViewById(R.id.phone_edit_text);
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);
        findViewById(R.id.next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Name, email and password are not sent here; they are read only when the answer arrives,
        // so edits made while waiting are what get passed on.
        HashMap<String, Object> params = new HashMap<>();
        params.put(PhoneInputFragment.PHONE_NUMMBER_PARAM, mobileInput.getText().toString());
        ParseCloud.callFunctionInBackground("getPhoneVerificationCodeForRegistConsumer", params,
                new ValidUntilCallback(this, 1));
    }

    @Override
    public void done(Date validUntil, ParseException e) {
        // On failure nothing else changes, so the same button can be pressed again to retry.
        if (e != null) {
            new MaterialDialog.Builder(this)
                    .content(e.getMessage())
                    .positiveText(R.string.confirm_action)
                    .show();
            return;
        }
        Intent intent = new Intent(this, VerifyMobileActivity.class)
                .putExtra(EXTRA_PREFIX + "NAME", nameInput.getText().toString())
                .putExtra(EXTRA_PREFIX + "MOBILE", mobileInput.getText().toString())
                .putExtra(EXTRA_PREFIX + "EMAIL", emailInput.getText().toString())
                .putExtra(EXTRA_PREFIX + "PASSWORD", passwordInput.getText().toString());
        // Request code 1 is the value onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED after a back press in VerifyMobileActivity,
        // leaves this screen open for another try.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
