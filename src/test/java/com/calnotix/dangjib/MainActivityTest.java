/*
 * Starts MainActivity through StartTestSupport.startMain with a list of tab URLs, then checks tab
 * switching from new intents, the messenger badge, the app-store review dialog and the server
 * session check. The review tests first set the static ReviewReminders.ReminderGate fields so the
 * dialog comes up, then click one of its buttons. They then poll the Parse server until exactly
 * one AppStoreReviewHistory row with the expected state exists for this installation.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.DangjibApi;
import com.calnotix.dangjib.controller.RoomListCallback;
import com.calnotix.dangjib.controller.ReviewReminders;
import com.calnotix.dangjib.ui.WebViewFragment;
import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.google.gson.Gson;

import app.chat.ChatListFragment;
import session.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

/** MainActivity, its tabs and BaseActivity's chain. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Tests that follow start signed out. */
    @After
    public void signOut() throws Exception {
        StartTestSupport.signOut();
    }

    /**
     * Five entries, two of them null. Index 0 is what the HOME fragment receives as its url
     * argument, and with this list the tab_more view is expected to be gone.
     */
    private static final ArrayList<String> TABS = new ArrayList<>(Arrays.asList(
            "http://127.0.0.1:1337/home", "http://127.0.0.1:1337/history", null, "http://127.0.0.1:1337/promotion", null));

    @Test
    public void showsTheSplashTabsAndTakesTabAndChatFromNewIntents() throws Exception {
        // The controller is kept so that newIntent reaches this same activity instance rather than
        // a new one.
        ActivityController<MainActivity> controller = StartTestSupport.startMain(TABS);
        MainActivity main = controller.get();
        WebViewFragment home = (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag("HOME");
        assertEquals(TABS.get(0), home.getArguments().getString("url"));
        assertEquals(View.GONE, main.findViewById(R.id.tab_more).getVisibility());

        // One new intent names both the MESSENGER tab and a room. The tab is switched by fragment
        // tag, HOME is only hidden rather than removed, and ChatActivity is started for the room.
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB, MainActivity.MainTab.MESSENGER).putExtra(MainActivity.CHAT_ROOM, "Operator"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MESSENGER") instanceof ChatListFragment);
        assertTrue(home.isHidden());
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Operator", chat.getStringExtra("com.calnotix.dangjib.chatRoom"));
    }

    @Test
    public void unreadCountOverTheMaximumReachesTheMessengerTabAsItsLabel() throws Exception {
        MainActivity main = StartTestSupport.startMain(TABS).get();
        ApiManager api = ApiManager.getInstance();
        // Parsed with Gson from a server-shaped reply: a count of 120 over a max of 99 should
        // display maxLabel instead of the number.
        DangjibApi.ChatManager.RoomListResponse rooms = new Gson().fromJson(
                "{\"ok\":true,\"rooms\":[],\"unread\":{\"count\":120,\"max\":99,\"maxLabel\":\"99+\"}}",
                DangjibApi.ChatManager.RoomListResponse.class);
        // The callback is fed the response directly, with a null call. Idling the main looper
        // afterwards runs whatever it queued there before the badge is read.
        new RoomListCallback(api.getApiController().getChatManager(), api.new RoomListUpdater(), 0, 1000L)
                .onResponse(null, Response.success(rooms));
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = main.findViewById(R.id.tab_messenger_badge);
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void reviewDialogLaterPostsSnooze() throws Exception {
        MainActivity main = showReviewDialog();
        // The IgnoreDayAlertDialog button is the "later" choice: it closes the dialog and records
        // a "snooze" row.
        main.adDialog.getCustomView().findViewById(R.id.IgnoreDayAlertDialog).performClick();
        assertFalse(main.adDialog.isShowing());
        waitForReviewHistory("snooze");
    }

    @Test
    public void reviewDialogStoreOpensTheMarketAndPostsReview() throws Exception {
        MainActivity main = showReviewDialog();
        main.adDialog.getCustomView().findViewById(R.id.IgnoreAlertDialog).performClick();
        assertFalse(main.adDialog.isShowing());
        // The IgnoreAlertDialog button opens the market URI for the app's own package and records
        // a "review" row.
        assertEquals("market://details?id=com.calnotix.dangjib", shadowOf(main).getNextStartedActivity().getDataString());
        waitForReviewHistory("review");
    }

    /** MainActivity with the review dialog up, as when dangjib/configure answers appStorePopup. */
    private static MainActivity showReviewDialog() throws Exception {
        ParseUser.logOut(); // no pending provider reviews hold the gate
        installationId = ParseInstallation.getCurrentInstallation().getInstallationId(); // sent as a header
        // A fresh queue task, no pending value and a default of true leave the gate set so that
        // the dialog shows once MainActivity starts.
        ReviewReminders.ReminderGate.queue.set(new TaskCompletionSource<>());
        ReviewReminders.ReminderGate.pendingValue = null;
        ReviewReminders.ReminderGate.defaultValue = true;
        MainActivity main = StartTestSupport.startMain(TABS).get();
        // The dialog is checked only after a second of the main looper's virtual time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.adDialog.isShowing());
        return main;
    }

    /**
     * Written by showReviewDialog and read by waitForReviewHistory, so a test must call them in
     * that order.
     */
    private static String installationId;

    private static void waitForReviewHistory(String state) throws Exception {
        // The query matches this installation and the given state.
        JSONObject where = new JSONObject().put("installationId", installationId).put("state", state);
        // Polls for up to 20000 ms until exactly one row matches. Zero rows or two rows both keep
        // it waiting until the timeout.
        StartTestSupport.waitFor(() -> StartTestSupport.query("AppStoreReviewHistory", where).length() == 1, 20000);
    }

    @Test
    public void sessionIsCheckedWithTheServer() throws Exception {
        ParseUser user = ParseObject.create(ParseUser.class); // _User is the app's UserAccount
        user.setUsername("main" + System.nanoTime());
        user.setPassword("pw");
        user.signUp();
        // Clearing both fields first means the assertions below can only pass if this start ran
        // the session check itself.
        SessionManager.sessionChecked = false;
        SessionManager.currentUser = null;

        MainActivity main = StartTestSupport.startMain(TABS).get();
        assertTrue(SessionManager.sessionChecked);
        assertEquals(user.getUsername(), SessionManager.currentUser.username);
    }
}
