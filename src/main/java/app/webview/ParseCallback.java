/*
 * Save-completion listener that reports the outcome to the web page. A non-null exception sends
 * its message to the script named by the uri's "error" query parameter. A null exception evaluates
 * the stored url in the web view instead.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import app.booking.review.SaveCallbackListener;

import com.parse.ParseException;
import com.calnotix.dangjib.ui.WebViewFragment;

public final class ParseCallback implements SaveCallbackListener {

    public final WebViewFragment.BridgeHandler host;
    public final WebView webView;
    public final Uri uri;
    public final String url;

    public ParseCallback(WebViewFragment.BridgeHandler bridgeHandler, WebView webView, Uri uri, String url) {
        this.host = bridgeHandler;
        this.webView = webView;
        this.uri = uri;
        this.url = url;
    }

    @Override
    public final void done(ParseException e) {
        WebViewFragment fragment = host.fragment;

        if (e != null) {
            fragment.callJs(webView, uri.getQueryParameter("error"), e.getMessage());
            // Returning here keeps the success script from running after an error was reported.
            return;
        }
        fragment.evaluateJs(webView, url);
    }
}
