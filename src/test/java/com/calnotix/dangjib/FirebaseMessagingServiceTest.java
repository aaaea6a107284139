package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.calnotix.dangjib.controller.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes become the app's notifications on its channels (J14, J19). */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    @Test
    public void chatPushIsPostedOnTheMessengerChannelUnderItsRoom() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("event"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("messenger").getImportance());

        Bundle bundle = new Bundle();
        bundle.putString("data", "{\"type\":\"chat\",\"opponentId\":\"Operator\",\"title\":\"당집\",\"alert\":\"안녕하세요\"}");
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        Notification notification = shadowOf(manager).getNotification("Operator", 15449422);
        assertEquals("messenger", notification.getChannelId());
        assertEquals("안녕하세요", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(bundle.getString("data"), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("data"));
    }
}
