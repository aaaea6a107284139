package app.webview;

import android.webkit.WebView;

import tasks.ResultSink;

public final class ScriptRunner implements Runnable {

    public final WebView webView;
    public final String script;
    public final ResultSink callback;

    public ScriptRunner(WebView webView, String script, ResultSink callback) {
        this.webView = webView;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ResultSink callback = this.callback;
        // Must run on the UI thread. The script runs asynchronously, and the result string reaches
        // the sink later.
        webView.evaluateJavascript(script, (s) -> callback.deliver(s));
    }
}
