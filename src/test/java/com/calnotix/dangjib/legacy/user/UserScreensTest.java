/*
 * Drives the legacy sign-in, sign-up, phone-check and password screens under Robolectric against
 * the stub server, which it reaches through StartTestSupport's request and query helpers. Each
 * test makes fresh server data, starts an activity, types into its fields and clicks its buttons.
 * It then waits, through waitFor with a 20000 limit, for one of three outcomes: a dialog with a
 * given message, a given fragment step in R.id.container, or the activity finishing with a result
 * code. Afterwards it reads the _User rows back to check what the screens stored. Sign-up codes
 * come from the PhoneVerification row the server keeps, so no SMS is needed.
 */
package com.calnotix.dangjib.legacy.user;

import static com.calnotix.dangjib.StartTestSupport.query;
import static com.calnotix.dangjib.StartTestSupport.request;
import static com.calnotix.dangjib.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.StartTestSupport;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import session.SessionManager;

/** Sign-in gate, log-in, sign-up, phone check and password change against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /** Tests that follow start signed out. */
    @After
    public void signOut() throws Exception {
        // JUnit runs this after a failing test as well, so a test that stops midway still leaves
        // no signed-in user behind.
        StartTestSupport.signOut();
    }


    /**
     * Appends nanoTime modulo 10^8, zero-padded to eight digits, to 010. If nanoTime ends in
     * 00012345, the number is 01000012345, eleven digits in all.
     */
    private static String newPhone() {
        return String.format("010%08d", System.nanoTime() % 100000000L);
    }

    /** As the phone field shows it: 010.1234.5678. */
    private static String dotted(String phone) {
        // Splits after the third and seventh characters, so 01012345678 becomes 010.1234.5678. The
        // input needs at least seven characters.
        return phone.substring(0, 3) + "." + phone.substring(3, 7) + "." + phone.substring(7);
    }

    /** An account with an email and a password (no phone), as the server stores it. */
    private static String newEmailAccount(String password) throws Exception {
        // The nanoTime suffix makes each call's address differ. The address doubles as username,
        // so a login by email finds the account.
        String email = "user" + System.nanoTime() + "@example.com";
        // The account is created straight on the server, bypassing the app's screens, so only the
        // screen under test acts on it.
        request("POST", "users", new JSONObject().put("username", email).put("email", email).put("password", password));
        return email;
    }

    /** The code the server keeps for the number, as its SMS would carry it. */
    private static String codeFor(String phone) throws Exception {
        // Takes the first PhoneVerification row for the number. If the server has none,
        // getJSONObject(0) throws a JSONException.
        return query("PhoneVerification", new JSONObject().put("phone", phone)).getJSONObject(0).getString("code");
    }

    /**
     * Returns the first _User row whose field equals value, and throws the same way when no row
     * matches.
     */
    private static JSONObject user(String field, String value) throws Exception {
        return query("_User", new JSONObject().put(field, value)).getJSONObject(0);
    }

    /**
     * The message must match exactly. String.valueOf turns a missing message into "null" instead
     * of throwing inside the wait. The dialog is returned so the caller can dismiss it before the
     * next action.
     */
    private static AlertDialog awaitMessage(String message) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Every step replaces the previous fragment in R.id.container, so the fragment found there
     * tells which step is showing.
     */
    private static <T> T awaitStep(FragmentActivity activity, Class<T> step) throws Exception {
        waitFor(() -> step.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)), 20000);
        return step.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Waits for the finish first, since the result code is read from whatever the activity last
     * set.
     */
    private static void awaitResult(Activity activity, int resultCode) throws Exception {
        waitFor(activity::isFinishing, 20000);
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    /** The code dialog of the sign-up takes the number's code, shifted by wrongBy. */
    private static void enterCode(String phone, int wrongBy) throws Exception {
        // Other alerts may appear first. Requiring a MaterialDialog whose custom view is an
        // EditText picks out the code-entry dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowAlertDialog.getLatestAlertDialog()).getCustomView() instanceof EditText, 20000);
        MaterialDialog dialog = (MaterialDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getCustomView()).setText(String.format("%04d", (Integer.parseInt(codeFor(phone)) + wrongBy) % 10000));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A signed-in customer passes at once; anyone else gets the form and passes after a sign-up. */
    @Test
    public void gatePassesACustomerAndOpensTheFormForOthers() throws Exception {
        StartTestSupport.signUpCustomer();
        // With a customer already signed in, the gate finishes with RESULT_OK and shows no form.
        awaitResult(Robolectric.buildActivity(RequireCustomerActivity.class).setup().get(), Activity.RESULT_OK);

        // Dropping the local session makes the second gate show its form.
        SessionManager.clear();
        RequireCustomerActivity gate = Robolectric.buildActivity(RequireCustomerActivity.class).setup().get();
        waitFor(() -> gate.formLayout != null && gate.formLayout.getVisibility() == View.VISIBLE, 20000);
        gate.findViewById(R.id.signup_button).performClick();
        ShadowActivity.IntentForResult signUp = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
        // The sign-up itself is not run. The test feeds RESULT_OK back as SignUpActivity's result,
        // and the gate must turn that into its own RESULT_OK.
        shadowOf(gate).receiveResult(signUp.intent, Activity.RESULT_OK, null);
        awaitResult(gate, Activity.RESULT_OK);
    }

    /** The form shows with the email field focused; a wrong password shows the server's error, the right one signs in. */
    @Test
    public void logInChecksThePasswordAndOpensTheSession() throws Exception {
        String email = newEmailAccount("right");
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        waitFor(() -> activity.formLayout != null && activity.formLayout.getVisibility() == View.VISIBLE, 20000);
        assertTrue(activity.emailField.isFocused());

        activity.emailField.setText(email);
        activity.passwordField.setText("wrong");
        activity.findViewById(R.id.login_button).performClick();
        // The wrong-password dialog is dismissed so the retry's click is not left behind it.
        awaitMessage("비밀번호가 맞지 않습니다.").dismiss();

        activity.passwordField.setText("right");
        activity.findViewById(R.id.login_button).performClick();
        awaitResult(activity, Activity.RESULT_OK);
        // The signed-in Parse user must be the server's row for that email, not just some session.
        assertEquals(user("email", email).getString("objectId"), ParseUser.getCurrentUser().getObjectId());
    }

    /** Phone, code, terms, name, password and welcome make a signed-in customer with that name and password. */
    @Test
    public void signUpMakesASignedInCustomer() throws Exception {
        String phone = newPhone();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        PhoneInputFragment phoneStep = awaitStep(activity, PhoneInputFragment.class);
        // The field is given the dotted form it displays, not the bare digits.
        phoneStep.mPhoneEditText.setText(dotted(phone));
        phoneStep.mNextButton.performClick();
        // A shift of 0 enters exactly the code the server stored.
        enterCode(phone, 0);

        TermsAgreeFragment terms = awaitStep(activity, TermsAgreeFragment.class);
        terms.mAgreeAllCheckBox.setChecked(true);
        terms.mNextButton.performClick();
        NameInputFragment name = awaitStep(activity, NameInputFragment.class);
        name.nameInput.setText("홍길동");
        name.submitButton.performClick();
        PasswordInputFragment password = awaitStep(activity, PasswordInputFragment.class);
        password.passwordInput.setText("secret1");
        password.submitButton.performClick();
        awaitStep(activity, WelcomeFragment.class).nextButton.performClick();
        awaitResult(activity, Activity.RESULT_OK);

        JSONObject user = user("phone", phone);
        assertEquals("홍길동", user.getString("userFullName"));
        // The new account points at a Consumer object, which marks it as a customer.
        assertEquals("Consumer", user.getJSONObject("consumer").getString("className"));
        assertEquals(user.getString("objectId"), ParseUser.getCurrentUser().getObjectId());
        // Logging in with the phone as username and the chosen password proves both were stored on
        // the account.
        assertEquals(user.getString("objectId"), ParseUser.logIn(phone, "secret1").getObjectId());
    }

    /** A registered number shows under the field; a wrong code shows its error and the terms step stays. */
    @Test
    public void signUpRefusesARegisteredNumberAndAWrongCode() throws Exception {
        String taken = newPhone();
        // A user row whose username and phone are the number makes the app see that number as
        // registered.
        request("POST", "users", new JSONObject().put("username", taken).put("password", "x").put("phone", taken));
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        PhoneInputFragment phoneStep = awaitStep(activity, PhoneInputFragment.class);
        phoneStep.mPhoneEditText.setText(dotted(taken));
        phoneStep.mNextButton.performClick();
        // A registered number is reported in the step's error text, not in a dialog, and the phone
        // step stays.
        waitFor(() -> phoneStep.mErrorText.getVisibility() == View.VISIBLE, 20000);
        assertEquals("이미 가입된 번호입니다.", phoneStep.mErrorText.getText().toString());

        // The same phone step is reused with a fresh number, because the refusal left it showing.
        String phone = newPhone();
        phoneStep.mPhoneEditText.setText(dotted(phone));
        phoneStep.mNextButton.performClick();
        // A shift of 1 guarantees a wrong code, yet the dialog still lets the flow move on to the
        // terms step.
        enterCode(phone, 1);
        TermsAgreeFragment terms = awaitStep(activity, TermsAgreeFragment.class);
        terms.mAgreeAllCheckBox.setChecked(true);
        terms.mNextButton.performClick();
        // The code is only rejected when the terms step's next button is pressed.
        awaitMessage("인증번호가 맞지 않거나 만료되었습니다.");
        // assertSame proves the very same terms fragment is still showing, with no step pushed
        // over it.
        assertSame(terms, activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** An email account gets its mobile's code, checks it (a short code is refused first), and signs in with name and mobile stored. */
    @Test
    public void emailAccountVerifiesItsMobile() throws Exception {
        String email = newEmailAccount("pw");
        String mobile = newPhone();
        EmailToMobileActivity start = Robolectric.buildActivity(EmailToMobileActivity.class).setup().get();
        start.nameInput.setText("김철수");
        start.mobileInput.setText(mobile);
        start.emailInput.setText(email);
        start.passwordInput.setText("pw");
        start.findViewById(R.id.next_button).performClick();
        // A one-element array lets the lambda keep the intent it found.
        // getNextStartedActivityForResult removes each entry it returns, so a second call would
        // not see it.
        ShadowActivity.IntentForResult[] verify = new ShadowActivity.IntentForResult[1];
        waitFor(() -> null != (verify[0] = shadowOf(start).getNextStartedActivityForResult()), 20000);

        ActivityController<VerifyMobileActivity> controller = Robolectric.buildActivity(VerifyMobileActivity.class, verify[0].intent);
        // The caller is set before setup() creates the activity, so the screen has a calling
        // activity from its first lifecycle call.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(start, EmailToMobileActivity.class));
        VerifyMobileActivity screen = controller.setup().get();
        // Two digits is refused by the screen with its own string resource, before anything is
        // sent to the server.
        screen.codeInput.setText("12");
        screen.submitButton.performClick();
        awaitMessage(screen.getString(R.string.verify_code_error)).dismiss();
        String code = codeFor(mobile);
        // Picks a four-digit code that differs from the stored one: 1111 when the stored code is
        // 0000, otherwise 0000. The server's refusal is then checked.
        screen.codeInput.setText(code.equals("0000") ? "1111" : "0000");
        screen.submitButton.performClick();
        awaitMessage("인증번호가 맞지 않거나 만료되었습니다.").dismiss();

        screen.codeInput.setText(code);
        screen.submitButton.performClick();
        awaitResult(screen, Activity.RESULT_OK);
        // The verify screen's RESULT_OK is handed to the first screen, which then finishes with
        // RESULT_OK itself.
        shadowOf(start).receiveResult(verify[0].intent, Activity.RESULT_OK, null);
        awaitResult(start, Activity.RESULT_OK);

        JSONObject user = user("email", email);
        // Verification wrote the mobile number and the entered name onto the existing email
        // account.
        assertEquals(mobile, user.getString("phone"));
        assertEquals("김철수", user.getString("userFullName"));
        assertEquals(user.getString("objectId"), ParseUser.getCurrentUser().getObjectId());
    }

    /**
     * In ChangePasswordActivity, the phone step's field takes an email address. Its next button
     * leads to the password step once the forgot-password request succeeds.
     */
    private static PasswordInputFragment forgotPassword(ChangePasswordActivity activity, String email) throws Exception {
        PhoneInputFragment step = awaitStep(activity, PhoneInputFragment.class);
        step.mPhoneEditText.setText(email);
        step.mNextButton.performClick();
        return awaitStep(activity, PasswordInputFragment.class);
    }

    /** The forgotPassword call, the new password, changePassword, then the welcome step; the account logs in with it. */
    @Test
    public void changePasswordSetsTheNewPassword() throws Exception {
        String email = newEmailAccount("old");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        PasswordInputFragment password = forgotPassword(activity, email);
        password.passwordInput.setText("new");
        password.submitButton.performClick();
        awaitStep(activity, WelcomeFragment.class).nextButton.performClick();
        awaitResult(activity, Activity.RESULT_OK);
        // Logging in with the new password must reach the same account row as the email.
        assertEquals(user("email", email).getString("objectId"), ParseUser.logIn(email, "new").getObjectId());
    }

    /** Once the forgot-password request has expired, the change shows its error and the screen closes canceled. */
    @Test
    public void changePasswordAfterTheRequestExpiredClosesCanceled() throws Exception {
        String email = newEmailAccount("old");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        PasswordInputFragment password = forgotPassword(activity, email);
        // Builds the pointer that PasswordReset rows use to refer to the user.
        JSONObject pointer = StartTestSupport.pointer("_User", user("email", email).getString("objectId"));
        String reset = query("PasswordReset", new JSONObject().put("user", pointer)).getJSONObject(0).getString("objectId");
        // Moves validUntil into the past with a Parse Date value, which expires the request that
        // forgotPassword just made.
        request("PUT", "classes/PasswordReset/" + reset, new JSONObject().put("validUntil",
                new JSONObject().put("__type", "Date").put("iso", "2000-01-01T00:00:00.000Z")));

        password.passwordInput.setText("new");
        password.submitButton.performClick();
        awaitMessage("비밀번호 찾기를 다시 요청해 주세요.").dismiss();
        // After the error dialog is dismissed, the screen closes with RESULT_CANCELED rather than
        // moving to the welcome step.
        awaitResult(activity, Activity.RESULT_CANCELED);
    }
}
