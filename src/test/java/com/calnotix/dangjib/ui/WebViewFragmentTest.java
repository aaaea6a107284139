/*
 * Opens the page through BridgeSupport and checks the fragment's WebView settings, its error
 * screen and reload button. It also checks that scripts stored by dangjib lifecycle URLs run as
 * the activity controller moves the fragment through the matching lifecycle calls.
 */
package com.calnotix.dangjib.ui;

import static com.calnotix.dangjib.ui.BridgeSupport.await;
import static com.calnotix.dangjib.ui.BridgeSupport.awaitScript;
import static com.calnotix.dangjib.ui.BridgeSupport.idle;
import static com.calnotix.dangjib.ui.BridgeSupport.navigate;
import static com.calnotix.dangjib.ui.BridgeSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.flarelane.webview.FlareLaneJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The fragment's page settings, its load-error screen with reload, and the lifecycle scripts. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private static final String PAGE = "http://127.0.0.1:1337/page.html";

    /**
     * Expects JavaScript and DOM storage on, mixed content never allowed, cookies accepted, and
     * the FlareLane interface registered under its own BRIDGE_NAME.
     */
    @Test
    public void loadsThePageWithItsSettings() {
        WebViewFragment fragment = open(PAGE).get().webViewFragment;
        WebView webView = fragment.webView;
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertTrue(shadowOf(webView).getJavascriptInterface(FlareLaneJavascriptInterface.BRIDGE_NAME)
                instanceof FlareLaneJavascriptInterface);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorShowsTheErrorScreenAndReloadTriesAgain() {
        WebViewFragment fragment = open(PAGE).get().webViewFragment;
        WebView webView = fragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Calls the fragment's client as the WebView would on a refused connection. ERROR_CONNECT
        // is -6, which is why the error text reads (-6) and the toast ends with it.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", PAGE);
        assertEquals(View.VISIBLE, fragment.errorLayout.getVisibility());
        assertEquals("(-6)", ((TextView) fragment.getView().findViewById(R.id.error_code_text)).getText().toString());
        idle();
        assertEquals("서버에 연결하지 못했습니다. (-6)", ShadowToast.getTextOfLatestToast());

        // While the error screen shows, handleBackPressed returns false even with a back script
        // set, so the press is not handed to the page.
        fragment.backPressedScript = "back()";
        assertFalse(fragment.handleBackPressed());

        // The reload button reloads the WebView exactly once and toasts the retry message.
        fragment.getView().findViewById(R.id.reload_btn).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals("다시 시도합니다.", ShadowToast.getTextOfLatestToast());

        // The next navigation hides the error screen again.
        navigate(fragment, PAGE);
        assertEquals(View.GONE, fragment.errorLayout.getVisibility());
    }

    /**
     * Each lifecycle URL stores its callback in the matching field. The test waits until all four
     * are stored before driving the controller.
     */
    @Test
    public void theLifecycleScriptsRunWhenSet() {
        ActivityController<WebViewActivity> controller = open(PAGE);
        WebViewFragment fragment = controller.get().webViewFragment;
        navigate(fragment, "https://dangjib/lifecycle/onStart?callback=started()");
        navigate(fragment, "https://dangjib/lifecycle/onResume?callback=resumed()");
        navigate(fragment, "https://dangjib/lifecycle/onPause?callback=paused()");
        navigate(fragment, "https://dangjib/lifecycle/onStop?callback=stopped()");
        await(() -> "started()".equals(fragment.onStartScript) && "resumed()".equals(fragment.onResumeScript)
                && "paused()".equals(fragment.onPauseScript) && "stopped()".equals(fragment.onStopScript));

        // The steps go in the order Android moves an activity, pause before stop and start before
        // resume. Each step must evaluate its own script.
        controller.pause();
        awaitScript(fragment, "paused()");
        controller.stop();
        awaitScript(fragment, "stopped()");
        controller.start();
        awaitScript(fragment, "started()");
        controller.resume();
        awaitScript(fragment, "resumed()");
    }
}
