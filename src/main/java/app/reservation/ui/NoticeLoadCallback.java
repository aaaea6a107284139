package app.reservation.ui;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.NoticeActivity;

import java.util.HashMap;

/**
 * Loads the notice page URL into a WebView. A failure shows an error dialog that closes the screen
 * on dismiss.
 */
public final class NoticeLoadCallback implements FunctionCallback<HashMap<String, Object>> {
    public final NoticeActivity activity;

    public NoticeLoadCallback(NoticeActivity noticeActivity) {
        this.activity = noticeActivity;
    }

    @Override
    public final void done(HashMap<String, Object> hashMap, final ParseException parseException) {
        final NoticeActivity noticeActivity = this.activity;
        if (parseException == null) {
            // The map must hold "url". Success updates views directly, while the error path is
            // posted with runOnUiThread.
            noticeActivity.noticeUrl = (String) hashMap.get("url");
            WebView webView = (WebView) noticeActivity.findViewById(R.id.webview);
            webView.loadUrl(noticeActivity.noticeUrl);
            webView.setWebViewClient(noticeActivity.new NoticeWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            return;
        }
        noticeActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(noticeActivity);
                appDialogBuilder.content(parseException.getMessage());
                appDialogBuilder.title(R.string.error_dialog_title);
                appDialogBuilder.positiveText(R.string.ok);
                appDialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        // Dismissing the error closes the notice screen, so it is never left
                        // blank.
                        noticeActivity.finish();
                    }
                });
                appDialogBuilder.show();
            }
        });
    }
}
