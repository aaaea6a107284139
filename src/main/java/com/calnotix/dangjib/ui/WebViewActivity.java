/*
 * Hosts a single WebViewFragment built from the intent's URL, Transition and string-list extras.
 * restoreState creates the fragment and adds it to the content frame. onReady, evaluateIfNeeded,
 * onBackPressed and finish then forward to the fragment only when it exists. An intent without a
 * URL finishes the activity before any fragment is made.
 */
package com.calnotix.dangjib.ui;

import app.callbacks.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;

import com.calnotix.dangjib.R;

public class WebViewActivity extends BaseActivity {

    public static final String URL_EXTRA = WebViewActivity.class.getCanonicalName() + ".URL";
    public static final String MULTIPLE_EXTRA = WebViewActivity.class.getCanonicalName() + ".MULTIPLE";
    public WebViewFragment webViewFragment;

    @Override
    public final void finish() {
        super.finish();
        // The exit animation comes from the fragment. When that animation is the no-op animator,
        // the default transition is left alone.
        if (webViewFragment != null) {
            final int exitAnimation = webViewFragment.transitionAnimRes;
            if (R.anim.fragment_no_animator != exitAnimation) {
                overridePendingTransition(R.anim.fragment_no_animator, exitAnimation);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        final String url = getIntent().getStringExtra(URL_EXTRA);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webViewFragment = WebViewFragment.newInstance(
            url,
            (WebViewFragment.Transition) getIntent().getSerializableExtra(WebViewFragment.Transition.TRANSITION_KEY),
            getIntent().getStringArrayListExtra(MULTIPLE_EXTRA));
        getSupportFragmentManager().beginTransaction()
            .add(R.id.content, webViewFragment, null)
            .commit();
    }

    @Override
    public final void onReady() {
        if (webViewFragment != null) {
            webViewFragment.resumeLocation();
        }
    }

    @Override
    public final void evaluateIfNeeded() {
        super.evaluateIfNeeded();
        if (webViewFragment != null) {
            webViewFragment.runOnStartScript();
        }
    }

    @Override
    public final void onBackPressed() {
        // The fragment gets the back press first. Default handling runs only when there is no
        // fragment or the fragment reports it did not consume the press.
        if (webViewFragment == null || !webViewFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
