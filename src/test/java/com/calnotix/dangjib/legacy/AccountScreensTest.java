/*
 * Exercises the profile, referral, invitation, FAQ, notice and help screens against the Parse test
 * server. Rows are seeded with the master key through StartTestSupport and read back afterwards to
 * check what the screens wrote. Helpers sign up customers, link this device's installation, store
 * invitation texts and open screens. waitFor then pumps the main looper until the asynchronous
 * results show in views, dialogs or started intents. The static referral field holds the
 * controller that openReferral built most recently, and tests read the activity from it after
 * takeAnotherUsersCode. The @After hook signs out after every test, so each test starts with no
 * user.
 */
package com.calnotix.dangjib.legacy;

import static com.calnotix.dangjib.StartTestSupport.create;
import static com.calnotix.dangjib.StartTestSupport.pointer;
import static com.calnotix.dangjib.StartTestSupport.query;
import static com.calnotix.dangjib.StartTestSupport.request;
import static com.calnotix.dangjib.StartTestSupport.signUpCustomer;
import static com.calnotix.dangjib.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.MainActivity;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.StartTestSupport;
import com.calnotix.dangjib.legacy.user.ChangePasswordActivity;
import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.parse.DParseInstallation;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.reservation.ui.InvitationCodeFragment;
import app.reservation.ui.ReservationCompleteFragment;
import session.SessionManager;

/** Profile, invitation code, invite, FAQ, notices and help against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @After
    public void signOut() throws Exception {
        // Waits for any running review check before clearing the session, so no late answer from
        // this test lands in the next one.
        StartTestSupport.signOut();
    }

    private static void deleteAll(String className) throws Exception {
        // An empty where object puts no constraint on the query; each row it returns is then
        // deleted by its objectId, one request per row.
        JSONArray rows = query(className, new JSONObject());
        for (int i = 0; i < rows.length(); i++) {
            request("DELETE", "classes/" + className + "/" + rows.getJSONObject(i).getString("objectId"), null);
        }
    }

    private static AlertDialog awaitDialog(AlertDialog previous) throws Exception {
        // A dialog counts only once it differs from previous and is showing. Passing the dialog
        // already up, such as a progress dialog, keeps it from being returned again. With null,
        // any showing dialog qualifies.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // --- profile ---

    /** A signed-in customer with a name and an email, and this device's installation linked to it, push on. */
    private static String customerOnThisDevice() throws Exception {
        // signUpCustomer leaves the new user signed in, so the name and email are saved on that
        // user's row.
        ParseUser user = signUpCustomer();
        user.put("userFullName", "홍길동");
        user.setEmail(user.getUsername() + "@example.com");
        user.save();
        // The installation is keyed by this device's installation id, the same id the profile
        // screen reads.
        JSONObject installation = new JSONObject().put("installationId", DParseInstallation.getInstallationIdInternal());
        // The installation is linked to the user, and pushDisabled.consumer is set to false, so
        // the profile should show push as on.
        request("POST", "installations", new JSONObject(installation.toString()).put("deviceType", "android")
                .put("user", pointer("_User", user.getObjectId())).put("pushDisabled", new JSONObject().put("consumer", false)));
        // The objectId is looked up by installationId, since the POST response is not parsed.
        return query("_Installation", installation).getJSONObject(0).getString("objectId");
    }

    private static ProfileActivity openProfile() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Push is on unless the installation says otherwise: the switch turns on once read.
        waitFor(() -> activity.pushSwitch != null && activity.pushSwitch.isChecked(), 20000);
        return activity;
    }

    /** Name and email, the push switch read and written per installation, and the password row. */
    @Test
    public void profileShowsTheUserAndStoresThePushSwitch() throws Exception {
        String installation = customerOnThisDevice();
        ProfileActivity activity = openProfile();
        // The content view shows userFullName and the value view shows the email of the current
        // user.
        assertEquals("홍길동", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        assertEquals(ParseUser.getCurrentUser().getEmail(), ((TextView) activity.findViewById(R.id.value)).getText().toString());

        // Clicking turns push off. The write is confirmed on the server by polling until
        // pushDisabled.consumer reads true.
        activity.pushSwitch.performClick();
        waitFor(() -> new JSONObject(request("GET", "classes/_Installation/" + installation, null))
                .getJSONObject("pushDisabled").getBoolean("consumer"), 20000);
        // The switch must be clickable again once the write has finished.
        assertTrue(activity.pushSwitch.isClickable());

        activity.findViewById(R.id.changePw).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Log-out unlinks the user from the installation, ends the session on the server and here, and closes. */
    @Test
    public void logOutEndsTheSession() throws Exception {
        String installation = customerOnThisDevice();
        // The token is read before log-out, because afterwards there is no current user to read it
        // from.
        String token = ParseUser.getCurrentUser().getSessionToken();
        ProfileActivity activity = openProfile();
        activity.findViewById(R.id.logoutView).performClick();
        waitFor(activity::isFinishing, 20000);

        assertFalse(SessionManager.isLoggedIn());
        // Log-out must remove the user pointer from the installation and delete the _Session row
        // holding the token.
        assertFalse(new JSONObject(request("GET", "classes/_Installation/" + installation, null)).has("user"));
        assertEquals(0, query("_Session", new JSONObject().put("sessionToken", token)).length());
    }

    /** Signed out the screen closes with its toast; once the installation is gone a toggle reverts with the error, and log-out fails. */
    @Test
    public void profileRefusesTheSignedOutAndRevertsOnErrors() throws Exception {
        // No user is signed in here, because the @After hook of the previous test signed out.
        Activity signedOut = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("로그인이 필요합니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(signedOut.isFinishing());

        String installation = customerOnThisDevice();
        ProfileActivity activity = openProfile();
        // The installation is deleted after the screen has read it, so the next toggle's write has
        // nothing to update.
        request("DELETE", "classes/_Installation/" + installation, null);
        // The dialog already showing is remembered, so that awaitDialog waits for the error that
        // follows it.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        activity.pushSwitch.performClick();
        MaterialDialog error = (MaterialDialog) awaitDialog(progress);
        assertEquals("기기 정보를 찾을 수 없습니다.", ((TextView) error.getCustomView().findViewById(R.id.dialogBody)).getText().toString());
        // The switch stays checked, because the failed toggle is reverted.
        assertTrue(activity.pushSwitch.isChecked());
        error.getCustomView().findViewById(R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the error is confirmed and the looper idled, the switch takes clicks again.
        assertTrue(activity.pushSwitch.isClickable());

        // With the installation gone, log-out is expected to fail and leave the session in place.
        activity.findViewById(R.id.logoutView).performClick();
        // String.valueOf keeps the comparison from failing while a dialog has no title yet.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.profile_logout_fail)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 20000);
        assertTrue(SessionManager.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    // --- invitation ---

    /** The invite screen's texts as the server stores them. */
    private static String storeInvitationTexts() throws Exception {
        // The nanoTime mark ties the stored subtitle and share title to this run, so assertions
        // cannot match texts stored by earlier runs.
        String mark = String.valueOf(System.nanoTime());
        // titlebold lists the substrings to set in bold. In the title, "5,000원" starts at index 9:
        // three syllables, a space, four syllables and another space come before it.
        create("InvitationInfo", new JSONObject().put("title", "친구를 초대하면 5,000원").put("titlebold", new JSONArray().put("5,000원"))
                .put("subtitle", "초대 " + mark).put("subtitlebold", new JSONArray())
                .put("shareTitle", "당신의집사 " + mark).put("shareSubtitle", "가입하고 할인받기").put("shareLink", "https://example.com/invite")
                .put("invitationTitle", "초대 코드를 입력해 주세요").put("invitationSubtitle", "적립금이 지급되었습니다"));
        return mark;
    }

    /** The signed-in user's own invitation code, as the invite screen receives it. */
    private static String ownCode() throws Exception {
        // The cloud function runs as the signed-in user, so the code returned belongs to whoever
        // signed up last.
        return (String) ParseCloud.<Map<String, Object>>callFunction("getInvitationInfo", new HashMap<>()).get("invitationCode");
    }

    /** The referral screen that openReferral started. */
    private static ActivityController<ReferralCodeActivity> referral;

    private static InvitationCodeFragment openReferral() throws Exception {
        return openReferral(referralParams());
    }

    private static HashMap<String, Object> referralParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invitationTitle", "초대 코드를 입력해 주세요");
        params.put("invitationSubtitle", "적립금이 지급되었습니다");
        return params;
    }

    /** With null params the intent carries none. */
    private static InvitationCodeFragment openReferral(HashMap<String, Object> params) throws Exception {
        // The params map travels as a Serializable extra, and the referral screen reads its texts
        // from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReferralCodeActivity.class).putExtra("params", params);
        // The controller is kept in the static field, so that tests can later reach the activity
        // or drive its lifecycle.
        referral = Robolectric.buildActivity(ReferralCodeActivity.class, intent).setup();
        ReferralCodeActivity activity = referral.get();
        // The fragment and its input are created after setup returns, so they are awaited before
        // anything is typed.
        waitFor(() -> activity.referralFragment != null && activity.referralFragment.codeInput != null, 20000);
        return activity.referralFragment;
    }

    private static void submitAndAwaitHint(InvitationCodeFragment fragment, String code, String message) throws Exception {
        fragment.codeInput.setText(code);
        fragment.submitButton.performClick();
        // The hint must be visible and show exactly the expected message; its visibility alone is
        // not enough.
        waitFor(() -> fragment.hintView.getVisibility() == View.VISIBLE && message.equals(((TextView) fragment.hintView).getText().toString()), 20000);
    }

    /** Another user's code, typed in lower case, is taken: the completion step shows it, then RESULT_OK. */
    @Test
    public void referralCodeIsTakenAndCompletes() throws Exception {
        storeInvitationTexts();
        // The inviter's code is read while the inviter is signed in; signing up the invitee then
        // makes the invitee the current user.
        String inviter = signUpCustomer().getObjectId();
        String code = ownCode();
        String invitee = signUpCustomer().getObjectId();
        InvitationCodeFragment fragment = openReferral();
        fragment.codeInput.setText(code.toLowerCase());
        // The field is expected to show the issued code even though lower case was typed, so the
        // input is normalised.
        assertEquals(code, fragment.codeInput.getText().toString());
        fragment.submitButton.performClick();

        ReferralCodeActivity activity = (ReferralCodeActivity) fragment.requireActivity();
        // The completion step replaces the fragment in the R.id.title container, and the test
        // waits for that swap.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.title) instanceof ReservationCompleteFragment, 20000);
        assertEquals(code, ((TextView) activity.findViewById(R.id.confirmation_code)).getText().toString());
        // menu_label shows invitationSubtitle from the params, not text from the server.
        assertEquals("적립금이 지급되었습니다", ((TextView) activity.findViewById(R.id.menu_label)).getText().toString());
        // The finish is delayed, so the looper clock is moved ahead one second for it to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The master key reads the invitee's invitedBy, which must point to the inviter.
        assertEquals(inviter, new JSONObject(request("GET", "users/" + invitee, null)).getJSONObject("invitedBy").getString("objectId"));
    }

    /** A new user types another new user's code into a referral screen opened with these params, up to its completion step; returns the code. */
    private static String takeAnotherUsersCode(HashMap<String, Object> params) throws Exception {
        storeInvitationTexts();
        // The first sign-up supplies the code; the second makes another user current, so the code
        // is not the user's own.
        signUpCustomer();
        String code = ownCode();
        signUpCustomer();
        InvitationCodeFragment fragment = openReferral(params);
        fragment.codeInput.setText(code);
        fragment.submitButton.performClick();
        waitFor(() -> referral.get().getSupportFragmentManager().findFragmentById(R.id.title) instanceof ReservationCompleteFragment, 20000);
        return code;
    }

    /** Started without params: the completion step shows the typed code, then RESULT_OK. */
    @Test
    public void referralWithoutParamsCompletesWithTheTypedCode() throws Exception {
        // With null params no texts are passed, yet the completion step must still show the typed
        // code.
        String code = takeAnotherUsersCode(null);
        ReferralCodeActivity activity = referral.get();
        assertEquals(code, ((TextView) activity.findViewById(R.id.confirmation_code)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The screen left while the completion step shows: its delayed finish goes with it. */
    @Test
    public void referralCompletionLeftEarly() throws Exception {
        takeAnotherUsersCode(referralParams());
        ReferralCodeActivity activity = referral.get();
        // The activity is destroyed before the one-second delay passes, and the delayed finish
        // must not fail on the destroyed activity.
        referral.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isDestroyed());
    }

    /** Error 1042 for one's own code and for a second code: the message in the hint, the result 1042; close finishes. */
    @Test
    public void referralCodeRefusesOwnAndSecondCodes() throws Exception {
        storeInvitationTexts();
        String other = signUpCustomer().getObjectId();
        String otherCode = ownCode();
        String user = signUpCustomer().getObjectId();
        String code = ownCode();
        // Marking the user as already invited makes any further code a second code, which is
        // refused.
        request("PUT", "users/" + user, new JSONObject().put("invitedBy", pointer("_User", other)));

        InvitationCodeFragment fragment = openReferral();
        // The user's own code is refused first, with its own message.
        submitAndAwaitHint(fragment, code, "사용할 수 없는 초대 코드입니다.");
        // The refusal also sets the activity result to 1042.
        assertEquals(1042, shadowOf(fragment.requireActivity()).getResultCode());
        // A valid code from another user is refused as well, because invitedBy is already set.
        submitAndAwaitHint(fragment, otherCode, "이미 초대 코드를 입력했습니다.");

        Activity activity = fragment.requireActivity();
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The invite screen: texts, own code, the referral button and sharing through KakaoTalk. */
    @Test
    public void invitationShowsTheOwnCodeAndShares() throws Exception {
        String mark = storeInvitationTexts();
        signUpCustomer();
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        // link is set only when the invitation data has loaded, so it marks the end of loading.
        waitFor(() -> activity.link != null, 20000);
        assertEquals("초대 " + mark, activity.subtitleView.getText().toString());
        // The range 0 to 20 covers the whole title, and the first StyleSpan found is the bold one.
        StyleSpan bold = ((Spanned) activity.titleView.getText()).getSpans(0, 20, StyleSpan.class)[0];
        assertEquals(9, ((Spanned) activity.titleView.getText()).getSpanStart(bold));
        assertEquals(ownCode(), activity.descriptionView.getText().toString());
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        // Signed in, the code content shows and the sign-in footer stays hidden.
        assertEquals(View.GONE, activity.footerView.getVisibility());

        activity.referralButton.performClick();
        Intent referral = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReferralCodeActivity.class.getName(), referral.getComponent().getClassName());
        assertEquals("초대 코드를 입력해 주세요", ((Map<?, ?>) referral.getSerializableExtra("params")).get("invitationTitle"));

        // A fake activity with a SEND filter for this data scheme is registered, so the share
        // intent resolves to an installed app.
        ComponentName kakaoTalk = new ComponentName("com.kakao.talk", "com.kakao.talk.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kakaolink");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(kakaoTalk);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(kakaoTalk, filter);
        activity.findViewById(R.id.share_button).performClick();
        // The one-element array lets the lambda hand out the intent it polled, since a local
        // variable cannot be assigned inside it.
        Intent[] shared = new Intent[1];
        waitFor(() -> null != (shared[0] = shadowOf(activity).getNextStartedActivity()), 20000);
        // The share texts travel as JSON in the template_args query parameter of the intent's
        // data.
        JSONObject texts = new JSONObject(shared[0].getData().getQueryParameter("template_args"));
        assertEquals("당신의집사 " + mark, texts.getString("title"));
        assertEquals("가입하고 할인받기", texts.getString("subtitle"));
        assertEquals("https://example.com/invite", texts.getString("link"));
    }

    /** Without stored texts the error shows; signed out the sign-in footer shows instead of a code. */
    @Test
    public void invitationShowsTheErrorAndSignedOutTheFooter() throws Exception {
        // With no InvitationInfo rows, loading fails, and the error dialog is the first one to
        // appear.
        deleteAll("InvitationInfo");
        InvitationCodeActivity failing = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        AlertDialog error = awaitDialog(null);
        assertEquals("초대 정보를 찾을 수 없습니다.", shadowOf(error).getMessage().toString());
        assertEquals("오류", shadowOf(error).getTitle().toString());
        // On failure link stays null, which is the same field the success path waits on.
        assertNull(failing.link);

        // No one signed up in this test, so this screen loads while signed out.
        storeInvitationTexts();
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        waitFor(() -> activity.link != null, 20000);
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        assertEquals(View.GONE, activity.contentView.getVisibility());
        assertEquals(View.GONE, activity.referralButton.getVisibility());
    }

    // --- FAQ, notices and help ---

    private static String lastUrl(Activity activity) {
        // The page's WebView must have been given the stored url as the last one it loaded.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Jobs 5 and 6: each page loads the url stored for Android, not another platform's newer one. */
    @Test
    public void faqAndNoticeLoadTheStoredUrls() throws Exception {
        String faq = "https://example.com/faq/" + System.nanoTime();
        String notice = "https://example.com/notice/" + System.nanoTime();
        create("ConsumerPage", new JSONObject().put("page", "faq").put("platform", "And").put("url", faq));
        create("ConsumerPage", new JSONObject().put("page", "notice").put("platform", "And").put("url", notice));
        // A newer iOS row for the FAQ page must be ignored; waitFor accepts only the exact Android
        // url.
        create("ConsumerPage", new JSONObject().put("page", "faq").put("platform", "iOS").put("url", "https://example.com/ios"));

        Activity faqActivity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        waitFor(() -> faq.equals(lastUrl(faqActivity)), 20000);
        Activity noticeActivity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        waitFor(() -> notice.equals(lastUrl(noticeActivity)), 20000);
    }

    /** With no url stored each page shows the error and closes when it is dismissed. */
    @Test
    public void faqAndNoticeWithoutUrlsShowTheErrorAndClose() throws Exception {
        deleteAll("ConsumerPage");
        AlertDialog previous = null;
        // The same steps run for both page classes.
        for (Class<? extends Activity> page : new Class[] {FaqActivity.class, NoticeActivity.class}) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            // previous carries the FAQ dialog into the second pass, so the notice page's wait
            // skips it.
            previous = awaitDialog(previous);
            assertEquals("페이지를 찾을 수 없습니다.", shadowOf(previous).getMessage().toString());
            if (page == NoticeActivity.class) {
                // Only the notice page's error is checked for a title.
                assertEquals("오류", shadowOf(previous).getTitle().toString());
            }
            previous.dismiss();
            // Idling delivers the dismiss listener that finishes the page.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    /** The operator chat (signed out: the messenger tab), the inquiry link, policy and terms in a Custom Tab, the version. */
    @Test
    public void helpOpensChatLinksAndShowsTheVersion() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The version text is checked as soon as setup returns, with no wait.
        assertEquals("버전 정보 4.1.4", ((TextView) activity.findViewById(R.id.version_info)).getText().toString());

        // With no user signed in, chat opens MainActivity on the messenger tab instead of a chat
        // room.
        activity.chatButton.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.MainTab.MESSENGER, main.getSerializableExtra(MainActivity.EXTRA_TAB));

        activity.inquiryButton.performClick();
        Intent inquiry = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inquiry.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.url_inquiry)), inquiry.getData());
        // Each pair holds a button id and the string resource with the url that button must open.
        for (int[] button : new int[][] {{R.id.policy_button, R.string.url_policy}, {R.id.tos_button, R.string.url_tos}}) {
            activity.findViewById(button[0]).performClick();
            Intent tab = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse(activity.getString(button[1])), tab.getData());
            // The session extra marks the intent as a Custom Tab rather than a plain view intent.
            assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }

        // Once a customer is signed in, the same button opens ChatActivity on the operator room.
        signUpCustomer();
        activity.chatButton.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Operator", chat.getStringExtra("com.calnotix.dangjib.chatRoom"));
    }
}
