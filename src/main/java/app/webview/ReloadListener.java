/*
 * Click handler that retries the page load. It shows a short toast when a context was given, then
 * reloads the fragment's web view if one exists.
 */
package app.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.calnotix.dangjib.ui.WebViewFragment;

public final class ReloadListener implements View.OnClickListener {

    public final WebViewFragment host;
    public final Context context;

    public ReloadListener(WebViewFragment webViewFragment, Context context) {
        host = webViewFragment;
        this.context = context;
    }

    @Override
    public final void onClick(final View v) {
        if (context != null) {
            Toast.makeText(context, "다시 시도합니다.", Toast.LENGTH_SHORT).show();
        }
        // The web view is read when the click happens, so it reflects whatever the fragment holds
        // at that moment.
        WebView webView = host.webView;
        if (webView != null) {
            webView.reload();
        }
    }
}
