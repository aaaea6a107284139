/*
 * Sign-up flow that swaps BaseEntryFragment steps into one container, with this activity as each
 * step's StepCallback. Steps report values through onValueChanged into the shared params map and
 * report completion through onStep, which picks the next action: the phone step opens a code
 * dialog, terms leads to name, name to password, password saves the current ParseUser, and any
 * other step ends the screen. Swaps use commitAllowingStateLoss, so they also run after the
 * activity has saved its state.
 */
package com.calnotix.dangjib.legacy.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.callbacks.BaseActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.HashMap;

/**
 * Sign-up steps: phone number, SMS code, terms (which checks the code and opens the session),
 * name, password, welcome. The fragments share params; finishing the welcome step returns
 * RESULT_OK.
 */
public class SignUpActivity extends BaseActivity implements BaseEntryFragment.StepCallback {
    /**
     * Holds every step's values, such as "code", "userFullName" and "password", for as long as
     * this activity lives.
     */
    public final HashMap<String, Object> params = new HashMap<>();
    public View overlayView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void restoreState(Bundle bundle) {
        overlayView = findViewById(R.id.overlay);
        // The flow always starts at the phone number step.
        showStep(new PhoneInputFragment());
    }

    public final void showStep(BaseEntryFragment fragment) {
        Bundle args = new Bundle();
        // Name and password are stored under their plain keys, which these two pick when they
        // get no params.
        if (!(fragment instanceof NameInputFragment) && !(fragment instanceof PasswordInputFragment)) {
            args.putSerializable("params", params);
        }
        fragment.setArguments(args);
        // Set for every step, so each fragment's putValue and proceed reach this activity.
        fragment.listener = this;
        // Only the terms step gets a reference back to this activity.
        if (fragment instanceof TermsAgreeFragment) {
            ((TermsAgreeFragment) fragment).activityRef = new SignUpActivityRef(this);
        }
        // Replace keeps a single step in the container, and no back-stack entry is added.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.l1, R.anim.r1)
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onValueChanged(Object value, String key) {
        // A later value under the same key replaces the earlier one.
        params.put(key, value);
    }

    @Override
    public void onStep(BaseEntryFragment.Step current) {
        switch (current) {
            case PHONE_NUMBER:
                // The phone step does not go on by itself: only the code dialog's confirm button
                // opens the terms step.
                askCode();
                break;
            case AGREE_TERMS:
                showStep(new NameInputFragment());
                break;
            case NAME:
                showStep(new PasswordInputFragment());
                break;
            case PASSWORD:
                saveUser();
                break;
            // Reached by WELCOME and also by any step without its own case (VERIFY_CODE, EMAIL,
            // REFERRAL_CODE); each of these ends the flow with RESULT_OK.
            default:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /** The SMS code goes into params under "code" before the terms step checks it. */
    public final void askCode() {
        // A new field is built on each call; the number input type limits it to digits.
        final EditText codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Not cancelable, so confirming is the only way out, and whatever was typed is stored with
        // no length check.
        new MaterialDialog.Builder(this)
                .title(R.string.verify_code_title)
                .customView(codeInput, false)
                .positiveText(R.string.confirm_action)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    params.put("code", codeInput.getText().toString());
                    showStep(new TermsAgreeFragment());
                })
                .show();
    }

    /** Name and password are saved on the user whose session the terms step opened. */
    public final void saveUser() {
        // Requires a current user, which the terms step opens; with no session getCurrentUser
        // returns null.
        ParseUser user = ParseUser.getCurrentUser();
        overlayView.setVisibility(View.VISIBLE);
        // String.valueOf turns a missing key into the text "null" instead of failing.
        user.put("userFullName", String.valueOf(params.get("userFullName")));
        user.setPassword(String.valueOf(params.get("password")));
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The overlay is hidden on both paths before the result is handled.
                runOnUiThread(new HideViewRunnable(SignUpActivity.this));
                if (e != null) {
                    new MaterialDialog.Builder(SignUpActivity.this)
                            .content(e.getMessage())
                            .positiveText(R.string.confirm_action)
                            .show();
                    // On failure the password step stays in place, so the user can submit again.
                    return;
                }
                // When the welcome step proceeds, onStep falls to its default branch and returns
                // RESULT_OK.
                showStep(new WelcomeFragment());
            }
        });
    }
}
