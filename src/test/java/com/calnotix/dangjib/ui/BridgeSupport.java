package com.calnotix.dangjib.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts web screens and hands bridge URLs to the fragment's WebViewClient, as the WebView would. */
final class BridgeSupport {

    static ActivityController<WebViewActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_EXTRA, url);
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page navigates to url; returns what shouldOverrideUrlLoading answered. */
    static boolean navigate(WebViewFragment fragment, String url) {
        WebView webView = fragment.webView;
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The bridge works on its own thread and posts back to the UI thread: wait for the outcome. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static void awaitScript(WebViewFragment fragment, String script) {
        await(() -> script.equals(shadowOf(fragment.webView).getLastEvaluatedJavascript()));
    }

    static String enc(String s) {
        return Uri.encode(s);
    }

    private BridgeSupport() {
    }
}
