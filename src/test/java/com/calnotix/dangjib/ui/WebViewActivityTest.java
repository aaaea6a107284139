/*
 * Starts WebViewActivity from an intent carrying the URL and a RIGHT transition. It then checks
 * the loaded page, JavaScript, the back press going to the page's script and the exit animation.
 * It also checks that an empty URL finishes without a fragment.
 */
package com.calnotix.dangjib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calnotix.dangjib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebViewActivity hosts a WebViewFragment for its URL; without one it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Idles the main looper after setup, so work posted during creation has run before the test
     * looks.
     */
    static WebViewActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_EXTRA, url)
                .putExtra(WebViewFragment.Transition.TRANSITION_KEY, WebViewFragment.Transition.RIGHT);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheUrlAndOffersBackToThePage() {
        WebViewActivity activity = start("http://127.0.0.1:1337/page.html");

        WebView webView = activity.findViewById(R.id.webView_content);
        assertEquals("http://127.0.0.1:1337/page.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // With backPressedScript set, a back press evaluates that script in the page and the
        // activity keeps running.
        activity.webViewFragment.backPressedScript = "onBack";
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onBack", shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(!activity.isFinishing());

        // The RIGHT transition put in by start() is what makes finish() use activity_right_out.
        activity.finish();
        assertEquals(R.anim.activity_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void anEmptyUrlFinishes() {
        WebViewActivity activity = start("");
        assertTrue(activity.isFinishing());
        assertNull(activity.webViewFragment);
    }
}
