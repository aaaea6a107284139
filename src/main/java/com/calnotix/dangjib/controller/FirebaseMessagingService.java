package com.calnotix.dangjib.controller;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.parse.ManifestInfo;
import com.calnotix.dangjib.LauncherActivity;
import com.calnotix.dangjib.R;

import java.util.HashMap;
import java.util.Objects;

/**
 * Posts one notification built from the notification payload and the "data" JSON. Nothing is
 * posted when both title and content end up empty.
 */
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public final class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    public static final int DEFAULT_NOTIFICATION_ID;

    static {
        DEFAULT_NOTIFICATION_ID = 0;
    }


    @Override
    public void onMessageReceived(@NonNull final RemoteMessage message) {

        super.onMessageReceived(message);


        // Defaults used unless the payload or a chat message overrides them: channel "event",
        // low priority, tag "event", id 0.
        String title = null;

        String channelId = "event";

        String content = null;

        int priority = NotificationCompat.PRIORITY_LOW;

        // notification tag; the opponent's id for chat messages
        String tag = "event";


        String messageData = null;

        int notificationId = DEFAULT_NOTIFICATION_ID;


        RemoteMessage.Notification notification = message.getNotification();

        if (notification != null) {

            title = notification.getTitle();

            final Uri imageUrl = notification.getImageUrl();

            channelId = notification.getChannelId();

            // A payload without a channel id falls back to "event".
            if (TextUtils.isEmpty(channelId)) {

                channelId = "event";

            }

            content = notification.getBody();

            final Integer payloadPriority = notification.getNotificationPriority();

            if (payloadPriority != null) {

                priority = payloadPriority;

            }

        }


        // Without a "data" entry this is null, Gson then returns null, and only the payload title
        // and content are used. getData() holds only the String values, without the keys of the
        // messaging transport (google., gcm., from, message_type, collapse_key).
        messageData = message.getData().get("data");


        HashMap json = new Gson().fromJson(messageData, new HashMapTypeToken().getType());


        if (json != null) {

            // Chat messages always use the "messenger" channel, maximum priority and a fixed id,
            // overriding any payload priority. The tag is the opponent id, so each conversation
            // replaces only its own earlier notification.
            if ("chat".equals(json.get("type"))) {

                final Object opponentId = json.get("opponentId");

                if (opponentId instanceof String) {

                    final String userIdentifier = (String) opponentId;

                    if (!TextUtils.isEmpty(userIdentifier)) {

                        final HashMap<String, Boolean> flags = ApiManager.getInstance().activeRooms;

                        // no notification for an opponent listed in the flags
                        if (flags != null && flags.containsKey(userIdentifier)) {

                            return;

                        }

                        tag = userIdentifier;

                    }

                }

                channelId = "messenger";

                priority = NotificationCompat.PRIORITY_MAX;

                notificationId = 15449422;

            }

            // JSON "title" and "alert" are used only when the payload gave neither. If either is
            // set, both come from the payload.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {

                final Object titleValue = json.get("title");

                if (titleValue instanceof String) {

                    title = (String) titleValue;

                }


                Object alertValue = json.get("alert");

                if (alertValue instanceof String) {

                    content = (String) alertValue;

                }

            }

        }


        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {

            int icon;

            final BaseBundle metaData = ManifestInfo.getApplicationMetadata(this);

            if (metaData != null) {

                icon = metaData.getInt("com.google.firebase.messaging.default_notification_icon", R.drawable.notify_dot_24);

            } else {

                icon = R.drawable.notify_dot_24;

            }


            // FLAG_IMMUTABLE exists only from API 23. Android 12 and later reject a PendingIntent
            // that carries no mutability flag.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;

            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {

                flags |= PendingIntent.FLAG_IMMUTABLE;

            }


            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

            builder.setSmallIcon(icon);

            builder.setColor(ContextCompat.getColor(this, R.color.accent_res));

            builder.setPriority(priority);

            // Each notification (its tag and id) has its own request code, so a tap delivers the
            // "data" extra of that push; a push that replaces a notification replaces its extra.
            final Intent intent = new Intent(this, LauncherActivity.class).putExtra("data", messageData);

            builder.setContentIntent(PendingIntent.getActivity(this, Objects.hash(tag, notificationId), intent, flags));


            builder.setAutoCancel(true);

            if (!TextUtils.isEmpty(title)) {

                builder.setContentTitle(title);

            }

            if (!TextUtils.isEmpty(content)) {

                builder.setContentText(content);

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

                bigTextStyle.bigText(content);

                builder.setStyle(bigTextStyle);

            }


            final NotificationManagerCompat manager = NotificationManagerCompat.from(this);

            if (manager.areNotificationsEnabled()) {

                manager.notify(tag, notificationId, builder.build());

            }

        }

    }

}
