/*
 * Drives SplashActivity under Robolectric through its offline, forced-update, error and successful
 * start paths, against rows seeded on the Parse test server through StartTestSupport. Each seeding
 * test removes its row in a finally block, so the next test does not read it. Each test builds the
 * activity and pumps the main looper, directly or through waitFor, before checking dialogs, the
 * finishing state, the returned result and the next started activity.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calnotix.dangjib.model.DangjibException;
import com.calnotix.dangjib.legacy.TutorialActivity;
import com.parse.DParseInstallation;

import app.events.DialogCallback;
import app.firebase.TokenListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** SplashActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The active network is cleared before setup() runs the lifecycle, so the connectivity check
     * made while the activity starts already sees no connection.
     */
    private static SplashActivity offlineSplash() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void offlineShowsNoInternetAndFinishesOnDismiss() {
        SplashActivity splash = offlineSplash();
        // No wait is used: the dialog must already be showing by the time setup() returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        // Dialog.dismiss delivers its dismiss listener through a message on the main looper, so
        // the looper is idled before the finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOlderBuildGetsTheUpdateDialogWhoseButtonOpensTheMarket() throws Exception {
        // The nanoTime suffix makes the link unique to this run, so the final assertion cannot
        // match a config left by another run.
        String market = "market://details?id=com.calnotix.dangjib&from=" + System.nanoTime();
        // The objectId of the stored config is kept so that the finally block can delete exactly
        // this row.
        String configId = new JSONObject(StartTestSupport.request("POST", "classes/AppConfig",
                new JSONObject().put("minBuild", 500117).put("market", market))).getString("objectId");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The config arrives asynchronously; waitFor pumps the main looper until a dialog
            // exists, for up to 30 seconds.
            StartTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("업데이트가 필요합니다.", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button is expected to start an intent whose data is the stored market
            // link, unchanged.
            assertEquals(market, shadowOf(splash).getNextStartedActivity().getDataString());
        } finally {
            StartTestSupport.request("DELETE", "classes/AppConfig/" + configId, null);
        }
    }

    @Test
    public void anErrorWithoutMessageShowsTheDefaultTextAndFinishesOnDismiss() {
        SplashActivity splash = offlineSplash(); // its no_internet dialog stays up
        // The error carries code 1100 and no text, so the dialog is expected to fall back to the
        // default message.
        new DialogCallback(2, splash).onResult(null, null, new DangjibException(1100, ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("오류가 발생했습니다.", shadowOf(dialog).getMessage().toString());
        // The callback alone does not finish the activity; only dismissing its dialog does.
        assertFalse(splash.isFinishing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineConfiguresReturnsTabsAndRegistersThePushToken() throws Exception {
        // A unique url lets the check below find this run's tab among any others on the server.
        String url = "http://127.0.0.1:1337/tab/" + System.nanoTime();
        String tabId = new JSONObject(StartTestSupport.request("POST", "classes/Tab",
                new JSONObject().put("url", url).put("order", 1))).getString("objectId");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Finishing marks the end of the start sequence, so the result, the tabs and the
            // installation are read only after it.
            StartTestSupport.waitFor(splash::isFinishing, 30000);

            assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
            ArrayList<String> tabs = shadowOf(splash).getResultIntent().getStringArrayListExtra(MainActivity.EXTRA_TABS);
            assertTrue(tabs.contains(url));
            // Besides returning RESULT_OK, the splash also starts TutorialActivity.
            assertEquals(TutorialActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The installation id the server gave is stored and the device info sits on it.
            String installationId = DParseInstallation.getInstallationIdInternal();
            JSONObject byId = new JSONObject().put("installationId", installationId);
            assertTrue(StartTestSupport.query("_Installation", byId).getJSONObject(0).has("deviceInfo"));

            // The token FirebaseMessaging hands the listener reaches common/token.
            String token = "token-" + System.nanoTime();
            // The listener is called directly with a made-up token, in place of FirebaseMessaging.
            new TokenListener().onSuccess(token);
            // byId is copied on each poll, so the token constraint never ends up in byId itself;
            // exactly one installation must match both the id and the token.
            StartTestSupport.waitFor(() -> StartTestSupport.query("_Installation", new JSONObject(byId.toString()).put("deviceToken", token)).length() == 1, 20000);
        } finally {
            StartTestSupport.request("DELETE", "classes/Tab/" + tabId, null);
        }
    }
}
