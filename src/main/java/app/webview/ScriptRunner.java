/*
 * Runnable that evaluates a script in a web view and completes a task source with the returned
 * string, so callers can wait on the outcome as a Task.
 */
package app.webview;

import android.webkit.WebView;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ScriptRunner implements Runnable {

    public final WebView webView;
    public final String script;
    public final TaskCompletionSource callback;

    public ScriptRunner(WebView webView, String script, TaskCompletionSource callback) {
        this.webView = webView;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // WebView calls must run on its UI thread, so run() has to execute there.
        webView.evaluateJavascript(script, (s) -> callback.setResult(s));
    }
}
