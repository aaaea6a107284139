/*
 * Hosts a web payment page in a WebView and returns its outcome to the caller. The URL comes from
 * an intent extra, and a missing or empty one shows only an error dialog. Otherwise a cancelable
 * waiting dialog stays up until a page finishes loading. PayActivityCallback intercepts the custom
 * result scheme, hands store, intent and security-app links to other apps, and loads all other
 * links in place. finish applies the exit animation named by an optional transition extra.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

import app.callbacks.BaseActivity;

import app.reservation.ui.CancelableDialogBuilder;
import app.reservation.ui.PayCancelDismissListener;
import helpers.PayCancelListener;
import app.reservation.ui.PayDismissListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.model.DangjibException;
import com.calnotix.dangjib.ui.WebViewFragment;

import java.net.URISyntaxException;

public class PayActivity extends BaseActivity {
    /**
     * Both extra keys are the class's canonical name followed by ".URL" or ".RESULT".
     */
    public static final String PAYMENT_URL_EXTRA = PayActivity.class.getCanonicalName() + ".URL";
    public static final String PAYMENT_RESULT_EXTRA = PayActivity.class.getCanonicalName() + ".RESULT";
    @Override
    public final void finish() {
        // overridePendingTransition is called right after super.finish, which is when Android
        // applies it. There is no enter animation, and the exit animation comes from the
        // transition extra.
        super.finish();
        WebViewFragment.Transition transition = (WebViewFragment.Transition) getIntent()
                .getSerializableExtra(WebViewFragment.Transition.TRANSITION_KEY);
        if (transition != null) {
            overridePendingTransition(R.anim.activity_none, transition.getExitAnim());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar).findViewById(R.id.toolbar_title)).setText("결제");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_pay;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void restoreState(Bundle bundle) {
        // A null intent or an empty URL both show the fallback message. PayDismissListener handles
        // the dialog's dismissal, and no page is loaded.
        String paymentUrl = null;
        if (getIntent() != null) {
            paymentUrl = getIntent().getStringExtra(PAYMENT_URL_EXTRA);
        }
        if (TextUtils.isEmpty(paymentUrl)) {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(DangjibException.fallbackMessage);
            builder.positiveText(R.string.button_ok);
            builder.dismissListener(new PayDismissListener(this));
            builder.show();
            return;
        }
        // Cancelling the waiting dialog goes to PayCancelListener. The page keeps loading in the
        // background.
        final MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
        builder.title(R.string.alert_wait);
        builder.negativeText(getText(R.string.button_cancel));
        builder.cancelListener(new PayCancelListener(this));
        final MaterialDialog dialog = builder.show();

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PayActivityCallback(dialog));

        // JavaScript, DOM storage and third-party cookies are enabled. Mixed content is never
        // allowed, so http resources on an https page are blocked.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.loadUrl(paymentUrl);
    }

    /**
     * The payment page's web client: it closes the progress dialog when a page finishes and
     * handles the result scheme and the external-app URLs.
     */
    public class PayActivityCallback extends WebViewClient {
            public final PayActivity activity = PayActivity.this;
            private final MaterialDialog dialog;

            PayActivityCallback(MaterialDialog dialog) {
                this.dialog = dialog;
            }

            /**
             * Every finished page dismisses the same waiting dialog.
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // The payment page reports its outcome through this custom scheme.
                switch (scheme) {
                    case "dangjib-payment":
                        // The first path segment is the message, if any; a result without a host
                        // matches no case.
                        String message = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
                        switch (String.valueOf(uri.getHost())) {
                            case "success": {
                                // Success hands the message back with RESULT_OK and closes the
                                // page.
                                setResult(Activity.RESULT_OK,
                                        new Intent().putExtra(PAYMENT_RESULT_EXTRA, message));
                                finish();
                                break;
                            }
                            // A failure keeps the activity open and shows the message, or the
                            // fallback when the message is empty. The message is also passed to
                            // PayCancelDismissListener.
                            case "failure": {
                                final MaterialDialog.Builder builder =
                                        new MaterialDialog.Builder(PayActivity.this);
                                builder.content(
                                        TextUtils.isEmpty(message)
                                                ? DangjibException.fallbackMessage
                                                : message
                                );
                                builder.positiveText(R.string.button_ok);
                                builder.dismissListener(new PayCancelDismissListener(this, message));
                                builder.show();
                                break;
                            }
                        }
                        // Every URL with this scheme returns true, so the WebView never tries to
                        // load it.
                        return true;
                    default:
                        break;
                }
                Log.e("PA", "url : " + url);
                try {
                    // Store links, app intents and security apps are handed to other apps.
                    if (url != null && (url.startsWith("intent:") || url.contains("market://") || url.contains(
                            "vguard") || url.contains("droidxantivirus") || url.contains(
                            "v3mobile") || url.contains(".apk") || url.contains("mvaccine")
                            || url.contains("smartwall://") || url.contains(
                            "nidlogin://") || url.contains("onestore://")
                            || url.contains("http://m.ahnlab.com/kr/site/download"))) {
                        Intent intent;
                        try {
                            // Intent URIs are parsed in intent-scheme form. A malformed one
                            // returns false, which lets the WebView handle the URL itself.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            Log.e("PA", "[error] Bad request uri format"
                                    + " : [" + url + "] =" + e.getMessage());
                            return false;
                        }

                        // When no installed activity resolves the intent, a store search for its
                        // package is opened if a package is named. The method returns true either
                        // way.
                        if (getPackageManager().resolveActivity(intent, 0) == null) {
                            String packageName = intent.getPackage();
                            if (packageName != null) {
                                Uri marketUri = Uri.parse("market://search?q=pname:" + packageName);
                                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                            }
                            return true;
                        }

                        // A resolvable intent is not launched as parsed; only its data string is
                        // opened with ACTION_VIEW.
                        Uri dataUri = Uri.parse(intent.getDataString());
                        startActivity(new Intent(Intent.ACTION_VIEW, dataUri));

                        return true;
                    }

                    // Ordinary links load in this same WebView and are reported as handled.
                    webView.loadUrl(url);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

    }

    @Override
    public final void onReady() {

    }
}
