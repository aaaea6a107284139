/*
 * Handles the Parse cloud function that supplies a notice URL for NoticeActivity. On success it
 * stores the URL on the activity and loads it into the activity's WebView, using the activity's
 * own WebViewClient with JavaScript enabled. On failure it posts an error dialog to the UI thread,
 * and dismissing that dialog finishes the activity.
 */
package app.reservation.ui;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.NoticeActivity;

import java.util.HashMap;

public final class NoticeLoadCallback implements FunctionCallback<HashMap<String, Object>> {
    public final NoticeActivity activity;

    public NoticeLoadCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(HashMap<String, Object> result, final ParseException parseException) {
        if (parseException == null) {
            // result is dereferenced only when parseException is null, so a failed call never
            // reads the map.
            activity.noticeUrl = (String) result.get("url");
            WebView webView = (WebView) activity.findViewById(R.id.webview);
            webView.loadUrl(activity.noticeUrl);
            webView.setWebViewClient(activity.new NoticeWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(activity);
                appDialogBuilder.content(parseException.getMessage());
                appDialogBuilder.title(R.string.error_dialog_title);
                appDialogBuilder.positiveText(R.string.ok);
                // Any way of dismissing the dialog, whether OK or back, closes the notice screen,
                // which has no URL to show.
                appDialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        activity.finish();
                    }
                });
                appDialogBuilder.show();
            }
        });
    }
}
