/*
 * Checks the entry points that lead into MainActivity: LauncherActivity reading a push's "data"
 * JSON, GoToMainActivity, the AppsFlyer DeepLinkHandler and FlareLane's
 * NotificationClickedActivity. Each test builds the entry activity with Robolectric and reads back
 * the intents it started from its shadow. Where a link has to survive until a page loads, the test
 * reads the static MainApplication.deepLinkUrl. That field keeps its value between tests, so each
 * test that reads it first sets it through its own entry point.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.flarelane.NotificationClickedActivity;

import app.callbacks.DeepLinkHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The entry points that pass on to MainActivity and FlareLane's tap. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private static LauncherActivity launch(String data) {
        // The JSON goes in the "data" extra, the same key the messaging service puts on its tap
        // intents.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("data", data);
        return Robolectric.buildActivity(LauncherActivity.class, intent).create().get();
    }

    @Test
    public void pushWithLinkOpensHomeTabAndKeepsTheLink() {
        // A payload with a dl link and no type is routed to the home tab.
        LauncherActivity launcher = launch("{\"dl\":\"http://127.0.0.1:1337/event/7\"}");
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.MainTab.HOME, main.getSerializableExtra(MainActivity.EXTRA_TAB));
        // Only the presence of the byte array under the dynamic-links key is checked, not its
        // contents.
        assertNotNull(main.getByteArrayExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"));
        assertEquals("http://127.0.0.1:1337/event/7", MainApplication.deepLinkUrl);
    }

    @Test
    public void chatPushOpensMainThenTheRoom() {
        LauncherActivity launcher = launch("{\"type\":\"chat\",\"opponentId\":\"Operator\"}");
        // Robolectric hands the started intents back newest first: the room on top of main.
        Intent chat = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The room id travels in the "com.calnotix.dangjib.chatRoom" extra, the same key
        // MainActivity forwards to ChatActivity.
        assertEquals("Operator", chat.getStringExtra("com.calnotix.dangjib.chatRoom"));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goToMainOpensHomeTab() {
        GoToMainActivity activity = Robolectric.buildActivity(GoToMainActivity.class).create().get();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.MainTab.HOME, main.getSerializableExtra(MainActivity.EXTRA_TAB));
        // GoToMainActivity only hands off, so it must be finishing once MainActivity has been
        // started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appsFlyerLinkIsKeptForThePage() throws Exception {
        JSONObject link = new JSONObject().put("deep_link_value", "http://127.0.0.1:1337/promo");
        // The result is built directly around a DeepLink wrapping the JSON, with a null error; its
        // deep_link_value is expected to land in deepLinkUrl.
        new DeepLinkHandler().onDeepLinking(new DeepLinkResult(new DeepLink(link), null));
        assertEquals("http://127.0.0.1:1337/promo", MainApplication.deepLinkUrl);
    }

    @Test
    public void flareLaneTapOpensTheAppAndKeepsItsLinkForThePage() {
        Intent tap = new Intent().putExtra("url", "http://127.0.0.1:1337/event/9");
        // FlareLane's tap activity receives the link in a "url" extra and starts LauncherActivity.
        Intent start = shadowOf(Robolectric.buildActivity(NotificationClickedActivity.class, tap).create().get()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), start.getComponent().getClassName());
        // That started intent is replayed through LauncherActivity, which must reach MainActivity
        // and keep the link.
        Intent main = shadowOf(Robolectric.buildActivity(LauncherActivity.class, start).create().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1337/event/9", MainApplication.deepLinkUrl);
    }
}
