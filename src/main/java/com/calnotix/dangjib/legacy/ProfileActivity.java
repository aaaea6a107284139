/*
 * Profile screen for the signed-in user. It fills in name and email from SessionManager, opens the
 * password change screen, and drives a push-notification switch and logout through Parse cloud
 * functions. restoreState first loads the push setting behind a progress dialog via
 * getPushDisabled; each user toggle then posts the new value with postPushDisabled. The switch's
 * clickable flag serves as a busy guard for the toggle listener. Logout calls logOut and clears
 * the session and closes the screen only when the call reports no error.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

import app.callbacks.BaseActivity;

import app.reservation.ui.CancelableDialogBuilder;
import app.reservation.ui.ClickableToggleCallback;
import app.reservation.ui.ProfileUpdateCallback;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.DParseInstallation;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.OkResultCallback;
import com.calnotix.dangjib.controller.PushStatusCallback;
import com.calnotix.dangjib.legacy.user.ChangePasswordActivity;

import session.SessionManager;

import java.util.HashMap;

public class ProfileActivity extends BaseActivity {
    public Switch pushSwitch;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // Without a session the screen closes before currentUser is read below, which the rest of
        // this method depends on.
        if (!SessionManager.isLoggedIn()) {
            Toast.makeText(this, "로그인이 필요합니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Both rows are looked up by id and skipped when absent from the layout; the text view ids
        // differ, content for the name and value for the email.
        RelativeLayout userNameView = (RelativeLayout)findViewById(R.id.name);
        if(userNameView != null) {
            ((TextView) userNameView.findViewById(R.id.content)).setText(SessionManager.currentUser.name);
        }

        RelativeLayout userEmailView = (RelativeLayout)findViewById(R.id.email);
        if(userEmailView != null) {
            ((TextView) userEmailView.findViewById(R.id.value)).setText(SessionManager.currentUser.email);
        }

        CustomListEntity change = findViewById(R.id.changePw);
        // COMPLEX_UNIT_DIP makes 16 a dp value, scaled by screen density.
        change.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                ProfileActivity.this.startActivity(intent);
                ProfileActivity.this.overridePendingTransition(R.anim.l1, R.anim.r1);
            }
        });

        pushSwitch = (Switch) findViewById(R.id.push_switch);
        MaterialDialog.Builder dialogBuilder = new CancelableDialogBuilder(this);
        dialogBuilder.content("정보를 가져옵니다.");
        // The dialog is handed to the callback below together with the activity; this method never
        // dismisses it.
        MaterialDialog dialog = dialogBuilder.show();


        ClickableToggleCallback pushStatusCallback = new ClickableToggleCallback(this, dialog);
        HashMap<String, Object> params = new HashMap<>();
        // The read here and the write in the toggle listener send the same installationId and
        // actor pair.
        params.put("installationId", DParseInstallation.getInstallationIdInternal());
        params.put("actor", "consumer");
        ParseCloud.callFunctionInBackground("getPushDisabled", params,
                new PushStatusCallback(0, pushStatusCallback));

        pushSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Changes while the switch is unclickable are ignored; setChecked from code also fires
            // this listener, so this keeps such changes from posting again.
            if (!pushSwitch.isClickable()) {
                return;
            }
            pushSwitch.setClickable(false);
            // pushDisabled is the inverse of the new state: checked means push on, so checked true
            // sends false.
            boolean pushDisabled = !ProfileActivity.this.pushSwitch.isChecked();
            ProfileUpdateCallback callback = new ProfileUpdateCallback(ProfileActivity.this, checked);

            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("installationId", DParseInstallation.getInstallationIdInternal());
            params1.put("actor", "consumer");
            params1.put("pushDisabled", pushDisabled);
            ParseCloud.callFunctionInBackground("postPushDisabled", params1, new OkResultCallback(0, callback));
        });
    }

    @Override
    public void onClick(View view) {
        // Only the logout view is handled here; other clicks go to BaseActivity.
        if (view.getId() == R.id.logoutView) {
            MaterialDialog.Builder dialogBuilder = new CancelableDialogBuilder(this);
            dialogBuilder.title(R.string.logout_progress);
            MaterialDialog dialog = dialogBuilder.show();

            String installationId = DParseInstallation.getInstallationIdInternal();
            ProfileCallback callback = new ProfileCallback() {
                // Called with null on success; any other value is a failure.
                public final void onComplete(ParseException error) {
                    dialog.dismiss();
                    if (error != null) {
                        // The failure dialog is posted to the UI thread, and the session is left
                        // as it was, so the user stays signed in.
                        runOnUiThread(() -> {
                            MaterialDialog.Builder dialogBuilder1 = new MaterialDialog.Builder(ProfileActivity.this);
                            dialogBuilder1.title(R.string.profile_logout_fail);
                            dialogBuilder1.positiveText(R.string.ok);
                            dialogBuilder1.show();
                        });
                        return;
                    }

                    SessionManager.clear();
                    ProfileActivity.this.finish();
                }
            };
            HashMap<String, Object> params = new HashMap<>();
            params.put("installationId", installationId);
            ParseCloud.callFunctionInBackground("logOut", params,
                    new PushStatusCallback(1, callback));
        }
        else {
            super.onClick(view);
        }
    }

    public interface ProfileCallback {
        void onComplete(ParseException error);
    }
}
