/*
 * Entry point that reads a JSON payload from the "data" string extra and routes the user by it. A
 * payload with "dl" stores the link in MainApplication.deepLinkUrl and forwards it to
 * MainActivity's home tab inside a parcelled dynamic-link extra. Otherwise it builds a queue of
 * intents, MainActivity first when the task has nothing under this activity and then ChatActivity
 * for a chat payload, and starts them together as one back stack. Both paths end by finishing the
 * launcher.
 */
package com.calnotix.dangjib;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calnotix.dangjib.controller.HashMapTypeToken;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class LauncherActivity extends AppCompatActivity {
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // API 26 에서는 화면 방향을 고정하지 않는다.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        final String extra = getIntent().getStringExtra("data");
        // Gson returns null when the extra is absent, so every later lookup first checks
        // dataExtras against null.
        final HashMap<String, Object> dataExtras = new Gson().fromJson(extra, new HashMapTypeToken().getType());


        // 딥링크로 클릭된 경우 clear top
        if (dataExtras != null && dataExtras.containsKey("dl")) {
            // The link is kept in the static field as well as in the intent, so code reading
            // MainApplication.deepLinkUrl later in this process sees it.
            final String deepLink = MainApplication.deepLinkUrl = (String) dataExtras.get("dl");
            final Intent intent = new Intent(this, MainActivity.class)
                    .putExtra(MainActivity.EXTRA_TAB, MainActivity.MainTab.HOME)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The link is marshalled into parcel bytes under the Firebase dynamic-link extra key.
            // The DynamicLinkData field order defines the byte layout.
            final DynamicLinkData linkData = new DynamicLinkData(null, deepLink, -1, -1, null, null);
            // A parcel from obtain goes back to the pool with recycle, so its bytes are copied out
            // with marshall first.
            Parcel parcel = Parcel.obtain();
            linkData.writeToParcel(parcel, 0);
            byte[] parcelBytes = parcel.marshall();
            parcel.recycle();
            intent.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", parcelBytes);

            startActivity(intent);
            finish();
            return;
        }

        final ArrayList<Intent> intentQueue = new ArrayList<>();

        // The check below asks whether this launcher is alone in its task: from API 23 it reads
        // the first app task's activity count, before that it uses getRunningTasks. A null
        // service, no tasks, or a count of 1 all mean nothing lies underneath, so MainActivity is
        // queued first to give Back a screen.
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // 태스크에 다른 액티비티가 없으면 메인 화면부터 띄운다.
        if (am == null ||
                (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT ?
                        am.getAppTasks().isEmpty() || 1 == am.getAppTasks().get(0).getTaskInfo().numActivities : // 6.0 이후
                        am.getRunningTasks(1).isEmpty() || 1 == am.getRunningTasks(1).get(0).numActivities)) { // 6.0 미만
            intentQueue.add(new Intent(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }

        // A chat payload needs type "chat" and a String opponentId; instanceof also rejects a null
        // or non-string value, and the check below drops an empty ID.
        if (dataExtras != null && "chat".equals(dataExtras.get("type")) &&
                dataExtras.get("opponentId") instanceof String) {
            final String opponentId = ((String) dataExtras.get("opponentId"));
            if (!TextUtils.isEmpty(opponentId)) {
                // Queued after MainActivity, so when both are started the chat is on top and Back
                // returns to the main screen.
                intentQueue.add(new Intent(this, ChatActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("com.calnotix.dangjib.chatRoom", opponentId));
            }
        }

        // When other activities already exist and the payload is not a chat, the queue stays empty
        // and the launcher only closes.
        if (!intentQueue.isEmpty()) {
            startActivities(intentQueue.toArray(new Intent[0]));
        }

        finish();
    }
}
