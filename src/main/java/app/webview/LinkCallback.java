/*
 * Completion callback for a link request that reports back to the web page. On error it calls the
 * script named by the uri's "error" query parameter, passing the error message. Otherwise it
 * starts the result's intent and then evaluates the stored url in the web view. It always returns
 * null.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import com.kakao.sdk.link.model.LinkResult;
import com.calnotix.dangjib.ui.WebViewFragment;

import kotlin.jvm.functions.Function2;

public final class LinkCallback implements Function2 {

    public final WebViewFragment.BridgeHandler host;
    public final WebView webView;
    public final Uri uri;
    public final String url;

    public LinkCallback(WebViewFragment.BridgeHandler bridgeHandler, WebView webView, Uri uri, String url) {
        this.host = bridgeHandler;
        this.webView = webView;
        this.uri = uri;
        this.url = url;
    }

    @Override
    public final Object invoke(Object result, Object failure) {
        // Function2 hands over untyped arguments, so a value of another type fails here with a
        // ClassCastException.
        LinkResult linkResult = (LinkResult) result;
        Throwable error = (Throwable) failure;

        WebViewFragment fragment = host.fragment;

        if (error != null) {
            fragment.callJs(webView, uri.getQueryParameter("error"), error.getMessage());
        } else {
            fragment.startActivity(linkResult.getIntent(), null);
            fragment.evaluateJs(webView, url);
        }
        return null;
    }
}
