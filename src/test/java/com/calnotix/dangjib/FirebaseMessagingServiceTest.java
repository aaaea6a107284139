/*
 * Feeds hand-built RemoteMessage bundles to FirebaseMessagingService.onMessageReceived under
 * Robolectric, then reads the posted notifications back from the shadow NotificationManager. The
 * first test covers chat pushes. Their "data" extra is a JSON string, and each one is posted under
 * its opponentId as tag, with a tap intent that carries that JSON unchanged. The second test
 * covers event pushes. It sends the same bundle with and without the gcm.n.e key and checks which
 * title and text win, and that repeated event pushes keep a single notification.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.calnotix.dangjib.controller.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes become the app's notifications on its channels. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void chatPushIsPostedOnTheMessengerChannelUnderItsRoom() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channels are read before any service is built, so they must already exist once the
        // application is up: "event" only has to exist, while "messenger" must be high importance.
        assertNotNull(manager.getNotificationChannel("event"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("messenger").getImportance());

        Bundle bundle = new Bundle();
        // The whole payload travels as one JSON string under "data"; its opponentId becomes the
        // notification's tag.
        bundle.putString("data", "{\"type\":\"chat\",\"opponentId\":\"Operator\",\"title\":\"당집\",\"alert\":\"안녕하세요\"}");
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        // A notification is looked up by tag plus id. The id is the same for every chat push, so
        // rooms stay apart only through their tags, and a second push for the same room replaces
        // the first.
        Notification notification = shadowOf(manager).getNotification("Operator", 15449422);
        assertEquals("messenger", notification.getChannelId());
        assertEquals("안녕하세요", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap has to launch an activity and hand it the exact JSON the push arrived with, so
        // the room can be opened from it.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(bundle.getString("data"), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data"));

        // Another room's push keeps its own tap: each notification opens its own room.
        Bundle other = new Bundle();
        // A second room, with no title in its payload, posted under its own tag "Cleaner".
        other.putString("data", "{\"type\":\"chat\",\"opponentId\":\"Cleaner\",\"alert\":\"도착했습니다\"}");
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(other));
        // The first notification's saved intent is read again after the second push, so a shared,
        // updated PendingIntent would show up here as the second room's JSON.
        assertEquals(bundle.getString("data"), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data"));
        assertEquals(other.getString("data"), shadowOf(shadowOf(manager).getNotification("Cleaner", 15449422).contentIntent).getSavedIntent().getStringExtra("data"));
    }

    @Test
    public void eventPushShowsTheBlockOrElseTheJsonTextAndOpensTheLauncherWithItsData() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        // With gcm.n.e present, the gcm.n title and body are expected to win over the title and
        // alert inside data.
        bundle.putString("from", "530912345678");
        bundle.putString("google.message_id", "0:1700000000000000%abc");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "봄맞이 이벤트");
        bundle.putString("gcm.n.body", "첫 청소 20% 할인");
        bundle.putString("data", "{\"dl\":\"http://127.0.0.1:1337/event/7\",\"title\":\"공지\",\"alert\":\"점검 안내\"}");
        service.onMessageReceived(new RemoteMessage(bundle));

        // Event pushes are posted under the tag "event" with id 0, apart from the chat tag and id.
        Notification notification = shadowOf(manager).getNotification("event", 0);
        assertEquals("event", notification.getChannelId());
        assertEquals("봄맞이 이벤트", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("첫 청소 20% 할인", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping an event opens LauncherActivity, which receives the raw data JSON to route from.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(bundle.getString("data"), tap.getStringExtra("data"));

        // Without gcm.n.e the text falls back to data's alert, even though gcm.n.body is still in
        // the bundle.
        bundle.remove("gcm.n.e");
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals("점검 안내", shadowOf(manager).getNotification("event", 0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A payload holding only a link. Afterwards the manager still holds one notification, and
        // its title is still the one from the previous push.
        bundle.putString("data", "{\"dl\":\"http://127.0.0.1:1337/event/8\"}");
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals(1, shadowOf(manager).size());
        assertEquals("공지", shadowOf(manager).getNotification("event", 0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
