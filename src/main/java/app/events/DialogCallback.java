/*
 * Its onResult takes a splash screen's config outcome and shows one of three things: an error
 * dialog, a forced-update prompt, or the main tabs, which it returns to the caller before
 * finishing the screen. As a Task continuation, kind 0 runs a Runnable for SerialExecutor.enqueue.
 * Any other kind reads a boolean result and, on true, builds and shows an ad dialog on a
 * MainActivity. Each path's dialog listeners decide what happens to the screen once the dialog
 * closes.
 */
package app.events;

import app.callbacks.LinkDialogHandler;
import app.callbacks.SplashDismissListener;
import app.callbacks.ClearFlagDismissListener;
import app.callbacks.MarketClickListener;
import app.callbacks.RemindLaterClickListener;
import app.callbacks.DeferredActionRunnable;
import app.callbacks.SplashExitListener;

import app.firebase.TokenListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.parse.ParseException;
import com.calnotix.dangjib.MainActivity;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.SplashActivity;
import com.calnotix.dangjib.controller.DangjibApi.ConfigManager.ConfigResponse.ConfigResult;
import com.calnotix.dangjib.legacy.TutorialActivity;
import com.calnotix.dangjib.model.DangjibException;

import java.util.ArrayList;

public final class DialogCallback implements Continuation {
    public final int kind;
    public final Object target;

    public DialogCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Checks are ordered: an exception wins over update info, and the tabs are only read when both
     * are absent.
     */
    public void onResult(Object update, Object configs, ParseException e) {
        SplashActivity splashActivity = (SplashActivity) target;
        ConfigResult.UpdateInfo updateInfo = (ConfigResult.UpdateInfo) update;
        ArrayList<ConfigResult.ConfigTab> tabInfos = (ArrayList<ConfigResult.ConfigTab>) configs;

        if (e != null) {

            String msg = e.getMessage();
            // An empty or null message falls back to the message of DangjibException(0), so the
            // dialog never opens blank.
            if (TextUtils.isEmpty(msg))
                msg = new DangjibException(0).getMessage();

            MaterialDialog.Builder builder = new MaterialDialog.Builder(splashActivity);
            builder.content(msg);
            builder.dismissListener(new SplashExitListener(splashActivity));
            builder.show();

        } else if (updateInfo != null) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(splashActivity);
            builder.content("업데이트가 필요합니다.");
            // The prompt cannot be dismissed by back or an outside tap; only its two buttons close
            // it, and SplashDismissListener then handles the screen.
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            builder.positiveText("업데이트");
            builder.onPositive(new LinkDialogHandler(splashActivity, updateInfo));
            builder.negativeText("취소");
            builder.dismissListener(new SplashDismissListener(splashActivity));
            builder.show();

        } else {

            // The token request only registers a listener and does not block; the splash screen
            // finishes without waiting for it.
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            Task tokenTask = messaging.getToken();
            tokenTask.addOnSuccessListener(new TokenListener());

            ArrayList<String> tabs = new ArrayList<>();
            // One entry per tab, in order: url, else html, else null, so
            // positions still match the tab list.
            for (ConfigResult.ConfigTab tabInfo : tabInfos) {
                String tab = null;
                if (!TextUtils.isEmpty(tabInfo.url)) {
                    tab = tabInfo.url;
                } else if (!TextUtils.isEmpty(tabInfo.html)) {
                    tab = tabInfo.html;
                }
                tabs.add(tab);
            }

            // The result must be set before finish() for the calling activity to receive the tab
            // list; tabInfos must be non-null here or the loop above throws.
            splashActivity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(MainActivity.EXTRA_TABS, tabs));

            SharedPreferences preferences = splashActivity.getSharedPreferences("com.calnotix.dangjib.tutorial_preferences", Context.MODE_PRIVATE);
            // A missing key reads as -1, and -1 < 1, so a first launch opens the tutorial; a
            // stored version of 1 or more skips it.
            int version = preferences.getInt("version", -1);
            if (version < 1) {
                splashActivity.startActivity(new Intent(splashActivity, TutorialActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            // Finishing runs on this path whether or not the tutorial was started, so the splash
            // screen never stays behind it.
            splashActivity.finish();
        }
    }

    @Override
    public Object then(Task task) {

        switch (kind) {
            // The runnable runs on the executor given to continueWithTask; a completed null task
            // lets the chain move on, while an exception thrown by run fails the returned task.
            case 0: {
                ((Runnable) target).run();
                return Tasks.forResult(null);
            }

            default: { // Dialog 처리
                final MainActivity mainActivity = (MainActivity) target;
                // The previous task must hold a non-null Boolean; false returns null without
                // showing anything.
                if ((Boolean) task.getResult()) {
                    Dialog dialog = mainActivity.adDialog;
                    // The check stops a second ad dialog from stacking on one that is still
                    // showing; the build below stores the new dialog in adDialog so later calls
                    // see it.
                    if (dialog == null || !dialog.isShowing()) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(mainActivity);
                        builder.customView(R.layout.ad_alert_dialog, false);
                        builder.cancelable(false);
                        builder.canceledOnTouchOutside(false);
                        builder.dismissListener(new ClearFlagDismissListener());

                        // 버튼 클릭에 대한 콜백
                        View customView = (mainActivity.adDialog = builder.build()).getCustomView();
                        // adDialog is already set before this check, so a dialog without a custom
                        // view is still recorded but gets no button listeners.
                        if (customView != null) {
                            customView.findViewById(R.id.IgnoreAlertDialog).setOnClickListener(new MarketClickListener(0, mainActivity));
                            customView.findViewById(R.id.IgnoreDayAlertDialog).setOnClickListener(new RemindLaterClickListener(0, mainActivity));
                        }

                        // new Handler() binds to the calling thread's Looper, so this branch needs
                        // a thread that has one; the dialog is handed to the runnable after one
                        // second.
                        new Handler().postDelayed(new DeferredActionRunnable(mainActivity.adDialog, 0), 1000L);
                    }
                }
                return null;
            }
        }
    }
}
