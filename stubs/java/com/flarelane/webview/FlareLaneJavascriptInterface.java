// Stand-in for the FlareLane SDK's web-view bridge (com.flarelane.webview), not served here: a push
// service, so the bridge object only lets the app register it on its web view under its name.
package com.flarelane.webview;

import android.content.Context;
import android.webkit.WebView;

public class FlareLaneJavascriptInterface {

    public static final String BRIDGE_NAME = "FlareLaneBridge";

    public FlareLaneJavascriptInterface(Context context, WebView webView) {
    }
}
