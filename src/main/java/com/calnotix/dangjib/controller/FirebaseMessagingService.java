package com.calnotix.dangjib.controller;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.parse.ManifestInfo;
import com.calnotix.dangjib.LauncherActivity;
import com.calnotix.dangjib.R;

import java.util.HashMap;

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
        // importance -1, tag "event", id 0.
        String title = null;

        String channelId = "event";

        String content = null;

        int importance = -1;

        // notification tag; the opponent's id for chat messages
        String tag = "event";


        String messageData = null;

        int notificationId = DEFAULT_NOTIFICATION_ID;


        RemoteMessage.Notification notification = message.c;

        final Bundle dataBundle = message.a;

        if (notification == null && NotificationParams.k(dataBundle)) {

            notification = new RemoteMessage.Notification(new NotificationParams(dataBundle));

            message.c = notification;

        }

        if (notification != null) {

            title = notification.a;

            final String urlString = notification.c;

            if (urlString != null) {

                Uri.parse(urlString);

            }

            channelId = notification.d;

            // A payload without a channel id falls back to "event".
            if (TextUtils.isEmpty(channelId)) {

                channelId = "event";

            }

            content = notification.b;

            final Integer priority = notification.e;

            if (priority != null) {

                importance = priority;

            }

        }


        // Only String values are copied. Keys used by the messaging transport (google., gcm.,
        // from, message_type, collapse_key) are left out.
        if (message.b == null) {

            final q.a_2 data = new q.a_2<>();

            for (String key : dataBundle.keySet()) {

                Object value = dataBundle.get(key);

                if (value instanceof String) {

                    String strValue = (String) value;

                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {

                        data.put(key, strValue);

                    }

                }

            }

            message.b = data;

        }


        // Without a "data" entry this is null, Gson then returns null, and only the payload title
        // and content are used.
        messageData = (String) message.b.get("data");


        HashMap json = (HashMap) new Gson().fromJson(messageData, (new HashMapTypeToken()).b);


        if (json != null) {

            // Chat messages always use the "messenger" channel, importance 2 and a fixed id,
            // overriding any payload priority. The tag is the opponent id, so each conversation
            // replaces only its own earlier notification.
            if ("chat".equals(json.get("type"))) {

                final Object opponentId = json.get("opponentId");

                if (opponentId instanceof String) {

                    final String userIdentifier = (String) opponentId;

                    if (!TextUtils.isEmpty(userIdentifier)) {

                        final HashMap<String, Boolean> flags = ApiManager.getInstance().flagsByKey;

                        // no notification for an opponent listed in the flags
                        if (flags != null && flags.containsKey(userIdentifier)) {

                            return;

                        }

                        tag = userIdentifier;

                    }

                }

                channelId = "messenger";

                importance = 2;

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


            final C.p_2 builder = new C.p_2(this, channelId);

            builder.s.icon = icon;

            builder.o = D.a_2.b(this, R.color.accent_res);

            builder.j = importance;

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. A newer "data" extra replaces the one an older notification would
            // deliver on tap.
            final Intent intent = new Intent(this, LauncherActivity.class).putExtra("data", messageData);

            builder.g = PendingIntent.getActivity(this, 0, intent, flags);


            builder.c(true);

            if (!TextUtils.isEmpty(title)) {

                builder.e = C.p_2.b(title);

            }

            if (!TextUtils.isEmpty(content)) {

                builder.f = C.p_2.b(content);

                C.o_2 bigTextStyle = new C.o_2();

                bigTextStyle.d = C.p_2.b(content);

                builder.e(bigTextStyle);

            }


            final C.t_2 manager = new C.t_2(this);

            if (manager.a()) {

                final Notification _notification = builder.a();

                Bundle extras = _notification.extras;

                final NotificationManager notificationManager = manager.b_4;

                // Side-channel notifications are sent through the shared C.t_2.g, created only
                // once under the C.t_2.f lock. Any copy posted directly with the same tag and id
                // is then cancelled.
                if (extras != null && extras.getBoolean("android.support.useSideChannel")) {

                    C.t_2.b_2 task = new C.t_2.b_2(this.getPackageName(), notificationId, tag, _notification);

                    synchronized (C.t_2.f) {

                        if (C.t_2.g == null) {

                            C.t_2.g = new C.t_2.d_2(this.getApplicationContext());

                        }

                        C.t_2.g.b_4.obtainMessage(0, task).sendToTarget();

                    }

                    notificationManager.cancel(tag, notificationId);

                } else {

                    notificationManager.notify(tag, notificationId, _notification);

                }

            }

        }

    }

}
