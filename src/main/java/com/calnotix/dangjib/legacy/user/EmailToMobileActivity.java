package com.calnotix.dangjib.legacy.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotix.dangjib.R;

/**
 * Collects name, mobile number, email and password, then hands them to VerifyMobileActivity,
 * which checks the SMS code. Its result is passed on to this screen's caller.
 */
public class EmailToMobileActivity extends AppCompatActivity implements View.OnClickListener {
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
        Intent intent = new Intent(this, VerifyMobileActivity.class)
                .putExtra(EXTRA_PREFIX + "NAME", nameInput.getText().toString())
                .putExtra(EXTRA_PREFIX + "MOBILE", mobileInput.getText().toString())
                .putExtra(EXTRA_PREFIX + "EMAIL", emailInput.getText().toString())
                .putExtra(EXTRA_PREFIX + "PASSWORD", passwordInput.getText().toString());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }
}
