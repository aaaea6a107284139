/*
 * Starts the app the way the home screen does and follows each hand-off by hand: Robolectric
 * records the activities an activity starts without launching them, so the test builds
 * LauncherActivity, MainActivity and SplashActivity itself from the recorded intents. The splash
 * result is fed back into MainActivity, and the test waits on its createdSignal task before
 * reading the tabs. A Tab row written to the stub server beforehand must reach the home tab's
 * fragment as its url argument, and the row is deleted afterwards whatever the outcome.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as a person starts it: the launcher activity from the home screen, then the main screen
 * with the splash screen's answer from the stub server. Prints what the screen shows (README: start the app).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWithTheServersTabs() throws Exception {
        // A unique home page address, so the assertion can tell this Tab row from any other on the
        // server.
        String homePage = "http://127.0.0.1:1337/home/" + System.nanoTime();
        // The objectId returned by the POST is kept so the row can be deleted afterwards.
        String tabId = new JSONObject(StartTestSupport.request("POST", "classes/Tab",
                new JSONObject().put("url", homePage).put("order", -1))).getString("objectId");
        try {
            start(homePage);
        } finally {
            // Deleted in finally, so a failing start leaves no extra tab behind for later tests.
            StartTestSupport.request("DELETE", "classes/Tab/" + tabId, null);
        }
    }

    private static void start(String homePage) throws Exception {
        Intent home = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
        // The launcher must hand on to MainActivity and finish itself.
        Intent toMain = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();

        // MainActivity asks the splash screen for a result. The splash runs until it finishes on
        // its own and must return RESULT_OK, and its result intent is then delivered to
        // MainActivity.
        Intent toSplash = shadowOf(main).getNextStartedActivityForResult().intent;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        StartTestSupport.waitFor(splash::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        shadowOf(main).receiveResult(toSplash, Activity.RESULT_OK, shadowOf(splash).getResultIntent());
        StartTestSupport.waitFor(() -> main.createdSignal.getTask().isComplete(), 20000);

        // The home tab fragment is found by the HOME tab's name as its tag.
        Fragment homeTab = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MainTab.HOME.name());
        assertEquals(homePage, homeTab.getArguments().getString("url"));
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, printing texts and web page addresses. A view that is not
     * visible is skipped together with all its children, and empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) System.out.println("[web page] " + ((WebView) view).getUrl());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
