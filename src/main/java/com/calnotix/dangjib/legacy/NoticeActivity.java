/*
 * Requests the notice page address from the cloud function "consumer.getNoticeUrl", passing the
 * platform parameter "And". The reply is handled by NoticeLoadCallback. The nested web client
 * keeps followed links inside the same WebView.
 */
package com.calnotix.dangjib.legacy;

import app.callbacks.BaseActivity;

import app.reservation.ui.NoticeLoadCallback;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.parse.ParseCloud;
import com.calnotix.dangjib.R;

import java.util.HashMap;

public class NoticeActivity extends BaseActivity {
    public String noticeUrl;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "And");
        ParseCloud.callFunctionInBackground(
                "consumer.getNoticeUrl", params, new NoticeLoadCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                super.onClick(view);
                break;
        }
    }

    public final class NoticeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link is loaded into the WebView that reported it, so navigation does
            // not leave the activity.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
