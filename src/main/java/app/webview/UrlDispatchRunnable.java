package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calnotix.dangjib.ui.WebViewFragment;

import java.net.URISyntaxException;

/**
 * Runs on its own thread for each URL the web view is about to load. Bridge URLs
 * (https://dangjib/...), which reach it only from the app's own pages, go to the fragment's
 * BridgeHandler. intent: URLs are parsed and started;
 * when no app takes them, the store page of the intent's package is opened. Other URLs are left
 * to the web view.
 */
public final class UrlDispatchRunnable implements Runnable {

    public final WebViewFragment.AppWebViewClient client;
    public final Uri uri;
    public final WebView webView;

    public UrlDispatchRunnable(WebViewFragment.AppWebViewClient client, Uri uri, WebView webView) {
        this.client = client;
        this.uri = uri;
        this.webView = webView;
    }

    @Override
    public void run() {
        WebViewFragment fragment = client.fragment;
        if (client.isBridgeUri(uri)) {
            fragment.new BridgeHandler().handleUri(webView, uri);
            return;
        }
        if (null == uri || !"intent".equals(uri.getScheme())) {
            return;
        }

        Context context = fragment.getContext();
        Intent intent;
        try {
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return;
        }
        if (null != intent.resolveActivity(context.getPackageManager())) {
            fragment.startActivity(intent);
            return;
        }

        if (!TextUtils.isEmpty(intent.getPackage())) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + intent.getPackage())));
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }
}
