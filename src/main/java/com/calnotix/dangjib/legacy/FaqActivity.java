/*
 * Shows a help page in a web view. restoreState calls the cloud function with an Android platform
 * flag and passes the reply to FaqLoadCallback. init loads url into the web view and turns on
 * JavaScript.
 */
package com.calnotix.dangjib.legacy;

import app.callbacks.BaseActivity;

import app.reservation.ui.FaqLoadCallback;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.parse.ParseCloud;
import com.calnotix.dangjib.R;

import java.util.HashMap;

public class FaqActivity extends BaseActivity {

    public String url;

    /**
     * Loads whatever url holds, so url must be set before this is called.
     */
    public final void init() {
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(this.url);
        webView.setWebViewClient(new FaqActivity.FaqWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "And");
        ParseCloud.callFunctionInBackground("consumer.getFaqUrl", params, new FaqLoadCallback(FaqActivity.this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public final class FaqWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in this same web view instead of being handed elsewhere.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
