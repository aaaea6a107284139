/*
 * Exercises the payment screen by starting it with a payment URL extra and idling the main looper
 * so the WebView is set up. The tests then call the activity's WebViewClient directly, the way the
 * WebView would. The calls are onPageFinished, shouldOverrideUrlLoading with dangjib-payment
 * result URLs, an intent URL, and a plain http URL. Outcomes are read from Robolectric shadows:
 * the last loaded URL, the progress dialog, started activities, and the result code and result
 * extra.
 */
package com.calnotix.dangjib.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnotix.dangjib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The payment screen loads the page and turns the page's result scheme into its result. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Under Robolectric the WebView only records loaded URLs, so this loopback address is never
     * fetched.
     */
    private static final String PAY = "http://127.0.0.1:1337/pay.html";

    private static PayActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.PAYMENT_URL_EXTRA, url);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, such as the page load and the progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebViewClient client(PayActivity activity) {
        // The client the activity registered, read from the WebView's shadow so tests can invoke
        // its callbacks.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getWebViewClient();
    }

    @Test
    public void successReturnsTheMessage() {
        PayActivity activity = open(PAY);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(PAY, shadowOf(webView).getLastLoadedUrl());
        // Pages may not mix plain http resources into secure ones.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The progress dialog shows while the page loads and is dismissed by onPageFinished.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client(activity).onPageFinished(webView, PAY);
        assertFalse(progress.isShowing());

        // The host success gives RESULT_OK, and the path without its slash, order-1, becomes the
        // result extra.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView, "dangjib-payment://success/order-1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("order-1", shadowOf(activity).getResultIntent().getStringExtra(PayActivity.PAYMENT_RESULT_EXTRA));
    }

    /** A result without a host changes nothing; a success without a message returns none. */
    @Test
    public void aResultWithoutHostOrMessage() {
        PayActivity activity = open(PAY);
        WebView webView = activity.findViewById(R.id.webview);
        // With a single slash the URL has no host, so it is consumed but nothing is decided and
        // the screen stays open.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView, "dangjib-payment:/order-1"));
        assertFalse(activity.isFinishing());

        assertTrue(client(activity).shouldOverrideUrlLoading(webView, "dangjib-payment://success"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getStringExtra(PayActivity.PAYMENT_RESULT_EXTRA));
    }

    @Test
    public void failureShowsTheMessageThenReturnsCanceled() {
        PayActivity activity = open(PAY);
        WebView webView = activity.findViewById(R.id.webview);
        // A failure host first shows the path as the alert message; the screen finishes only once
        // the alert is dismissed and the looper has run the dismissal.
        client(activity).shouldOverrideUrlLoading(webView, "dangjib-payment://failure/limit-exceeded");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("limit-exceeded", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());

        // Idling after dismiss runs the dismiss handling that sets RESULT_CANCELED with the
        // message and finishes.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("limit-exceeded",
                shadowOf(activity).getResultIntent().getStringExtra(PayActivity.PAYMENT_RESULT_EXTRA));
    }

    /** BaseActivity: the back button of any screen finishes it. */
    @Test
    public void backFinishes() {
        PayActivity activity = open(PAY);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppUrlWithoutItsAppOpensTheStoreSearch() {
        PayActivity activity = open(PAY);
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(client(activity).shouldOverrideUrlLoading(webView,
                "intent://pay#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pname:kvp.jjy.MispAndroid320", store.getDataString());

        // An ordinary http URL during payment is loaded in the same WebView.
        client(activity).shouldOverrideUrlLoading(webView, "http://127.0.0.1:1337/pay-step2.html");
        assertEquals("http://127.0.0.1:1337/pay-step2.html", shadowOf(webView).getLastLoadedUrl());
    }
}
