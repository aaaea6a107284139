/*
 * First screen: it checks connectivity and then hands off to background work. Without an active
 * network it shows a dialog whose dismissal listener is FinishOnDismissListener and stops there;
 * otherwise it runs AdvertisingIdRunnable on a new thread and chains DeferredAction onto the
 * TaskCompletionSource that runnable receives.
 */
package com.calnotix.dangjib;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.callbacks.FinishOnDismissListener;
import app.events.DeferredAction;
import runners.AdvertisingIdRunnable;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public final class SplashActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so the dialog shows.
        NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;

        // 네트워크에 연결되어 있지 않으면 안내 다이얼로그를 띄운다.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.no_internet);
            builder.positiveText(R.string.ok);
            builder.dismissListener(new FinishOnDismissListener(this, 0));
            builder.show();
            return;
        }


        // 백그라운드 스레드의 작업이 끝나면 다음 단계를 실행한다.
        final TaskCompletionSource<Object> advertisingIdTask = new TaskCompletionSource<>();
        new Thread(new AdvertisingIdRunnable(1, this, advertisingIdTask)).start();
        // The continuation fires once the task source is completed with a result or an exception;
        // with no executor given, Tasks runs it on the main thread.
        advertisingIdTask.getTask().continueWith(
                new DeferredAction(1, this));
    }
}
