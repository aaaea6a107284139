/*
 * Screen where the user enters a 4-digit code sent by SMS. The submit button turns green only at
 * exactly 4 characters, and the keyboard's done action clicks it. When the screen is started for a
 * result, it puts the mobile number in the hint and listens for incoming SMS; a message with the
 * marker text fills in the code. Submitting 4 characters when called from EmailToMobileActivity
 * sends name, mobile, email, password and code to a Parse cloud function. A progress dialog stays
 * up until SendCodeCallback handles the reply.
 */
package com.calnotix.dangjib.legacy.user;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.parse.ParseCloud;
import com.calnotix.dangjib.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listeners.ActivityDismissListener;

public class VerifyMobileActivity extends AppCompatActivity
    implements View.OnClickListener {

  public EditText codeInput;
  public Button submitButton;
  /** The SMS listener while it is registered. */
  public BroadcastReceiver smsReceiver;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verify_mobile);

    TextWatcher codeWatcher = new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The style depends on the exact length: 3 or 5 characters both stay gray, and only 4
        // turns green.
        if (4 != codeInput.getText().length()) {
          submitButton.setBackgroundResource(R.drawable.selector_btn_gray_edged_round);
          submitButton.setTextColor(ContextCompat.getColor(VerifyMobileActivity.this, R.color.button_gray_edged));
        } else {
          submitButton.setBackgroundResource(R.drawable.selector_btn_green_edged_round);
          submitButton.setTextColor(ContextCompat.getColor(VerifyMobileActivity.this, R.color.button_green_edged));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };

    TextView.OnEditorActionListener doneListener = new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        // Only the done action is consumed, and it clicks submit only when it comes from the code
        // field. Other actions return false so their default handling goes on.
        if (keyCode == EditorInfo.IME_ACTION_DONE) {
          if (R.id.code_input == v.getId()) {
            submitButton.performClick();
          }
          return true;
        }

        return false;
      }
    };

    codeInput = (EditText) findViewById(R.id.code_input);
    if (null != codeInput) {
      codeInput.addTextChangedListener(codeWatcher);
      codeInput.setOnEditorActionListener(doneListener);
    }

    submitButton = (Button) findViewById(R.id.button);
    if (null != submitButton) {
      submitButton.setOnClickListener(this);
    }

    // default state
    if (4 != codeInput.getText().length()) {
      submitButton.setBackgroundResource(R.drawable.selector_btn_gray_edged_round);
      submitButton.setTextColor(ContextCompat.getColor(this, R.color.button_gray_edged));
    } else {
      submitButton.setBackgroundResource(R.drawable.selector_btn_green_edged_round);
      submitButton.setTextColor(ContextCompat.getColor(this, R.color.button_green_edged));
    }

    // Without a calling activity, meaning the screen was not started for a result, the hint and
    // the SMS listener are skipped. onClick makes the same check before it sends anything.
    ComponentName caller = getCallingActivity();
    if (null == caller) {
      return;
    }

    final Intent intent = getIntent();
    String mobile = intent.getStringExtra("com.calnotix.dangjib.user.email_to_mobile.MOBILE");
    codeInput.setHint(mobile + " (으)로 전송된 4자리 인증번호");

    IntentFilter intentFilter = new IntentFilter();
    // Whether this broadcast arrives depends on the platform's SMS receive permission. Without it,
    // the code has to be typed by hand.
    intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

    // A receiver is registered on each onCreate. It unregisters itself after a message
    // containing the marker text arrives, or onDestroy does.
    registerReceiver(smsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
          Bundle bundle = intent.getExtras();
          if (bundle == null) return;

          Object[] pdusObj = (Object[]) bundle.get("pdus");
          if (pdusObj == null) return;

          // A long SMS can arrive as several PDUs. Their bodies are joined in order before
          // matching, so the marker and the code can lie in different parts.
          SmsMessage[] messages = new SmsMessage[pdusObj.length];
          String strMessage = "";

          for (int i = 0; i < messages.length; i++) {
            // API 23 and later use the format extra with the two-argument createFromPdu. Older
            // versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
              String format = bundle.getString("format");
              messages[i] = SmsMessage.createFromPdu((byte[]) (pdusObj[i]), format);
            } else {
              messages[i] = SmsMessage.createFromPdu((byte[]) (pdusObj[i]));
            }

            strMessage += messages[i].getMessageBody();
          }

          // Messages without the marker text are ignored, and the receiver stays registered for
          // the next one.
          Pattern pattern = Pattern.compile("당신의집사");
          Matcher matcher = pattern.matcher(strMessage);
          if (!matcher.find()) {
            return;
          }

          String code = null;
          // The first run of four digits wins: "code 1234, ref 98765" gives 1234. If none is
          // found, code stays null, setText(null) clears the field, and the receiver is still
          // removed.
          pattern = Pattern.compile("\\d{4}");
          matcher = pattern.matcher(strMessage);
          if (matcher.find()) {
            code = matcher.group(0);
          }

          // Setting the text fires the watcher, so a 4-digit code turns the button green. It does
          // not submit.
          codeInput.setText(code);
          unregisterReceiver(this);
          smsReceiver = null;
        }
      }
    }, intentFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // smsReceiver is null once onReceive has unregistered itself, so the receiver is never
    // unregistered twice.
    if (null != smsReceiver) {
      unregisterReceiver(smsReceiver);
    }
  }

  @Override
  public void onClick(View v) {
    if (R.id.button == v.getId()) {
      // Whenever hasError is true, the inner check also holds. So the code field takes focus and
      // the error dialog is always shown.
      boolean hasError = 4 != codeInput.getText().length();

      if (hasError) {
        String error = null;
        if (4 != codeInput.getText().length()) {
          codeInput.requestFocus();
          error = getString(R.string.verify_code_error);
        }

        if (null != error) {
          MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
          dialogBuilder.content(error);
          dialogBuilder.positiveText(R.string.confirm_action);
          dialogBuilder.dismissListener(new ActivityDismissListener(VerifyMobileActivity.this));
          dialogBuilder.show();
        }

        return;
      } else {

        ComponentName caller = getCallingActivity();
        if (null == caller) {
          return;
        }

        // Only EmailToMobileActivity as the caller triggers the cloud call. Submitting for any
        // other caller does nothing.
        if (caller.getClassName().equals(EmailToMobileActivity.class.getName())) {
          HashMap<String, String> map = new HashMap<>();
          Intent intent = getIntent();
          // Name, mobile, email and password come from the caller's intent extras, each under a
          // cloud property key taken from string resources. The typed code is added last.
          map.put(getString(R.string.cloud_verify_code_prop_name), intent.getStringExtra("com.calnotix.dangjib.user.email_to_mobile.NAME"));
          map.put(getString(R.string.cloud_verify_code_prop_mobile), intent.getStringExtra("com.calnotix.dangjib.user.email_to_mobile.MOBILE"));
          map.put(getString(R.string.cloud_verify_code_prop_email), intent.getStringExtra("com.calnotix.dangjib.user.email_to_mobile.EMAIL"));
          map.put(getString(R.string.cloud_verify_code_prop_password), intent.getStringExtra("com.calnotix.dangjib.user.email_to_mobile.PASSWORD"));
          map.put(getString(R.string.cloud_verify_code_prop_code), codeInput.getText().toString());
          MaterialDialog.Builder progressBuilder = new MaterialDialog.Builder(this);
          progressBuilder.content(R.string.progress_verify_code);
          progressBuilder.progress(true, 0);
          // Neither back nor an outside tap closes the progress dialog. Only SendCodeCallback
          // dismisses it, once the cloud call completes.
          progressBuilder.cancelable(false);
          progressBuilder.canceledOnTouchOutside(false);
          MaterialDialog dialog = progressBuilder.show();
          ParseCloud.callFunctionInBackground(getString(R.string.cloud_verify_code_account),
              map, new SendCodeCallback(VerifyMobileActivity.this, dialog));
        }
      }
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // For request code 1, the result code, without the data intent, becomes this activity's
      // result and the screen closes. Other request codes are ignored.
      case 1:
        setResult(resultCode);
        finish();
        break;
    }
  }
}
