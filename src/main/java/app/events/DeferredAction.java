/*
 * Carries a kind and a target, and its then method runs as a Task continuation: kind 0 calls a
 * Callable and returns the task it yields; any other kind hands the previous task's string result
 * to the device-info upload for a splash screen. onError separately restores a chat screen's input
 * after a send.
 */
package app.events;

import android.text.InputType;
import android.widget.Toast;

import androidx.webkit.WebViewCompat;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.SplashActivity;
import com.calnotix.dangjib.controller.DeviceInfoUploader;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import java.util.concurrent.Callable;

public final class DeferredAction implements Continuation {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null argument means the send worked and clears the typed text; an exception keeps the text
     * and shows a short toast. Either way the button, the multi-line input and the sending flag
     * are reset first.
     */
    public void onError(Throwable e) {
        ChatActivity chatActivity = (ChatActivity) target;

        chatActivity.sendButton.setBackgroundResource(R.drawable.rect_ellipse);
        chatActivity.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        chatActivity.inputField.setMaxLines(4);
        chatActivity.sending = false;


        if (e != null) {
            Toast toast = Toast.makeText(chatActivity, "메시지를 보내지 못했습니다.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            chatActivity.inputField.setText("");
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (kind) {
            case 0:
                // Returning the callable's own task makes continueWithTask wait for that task, so
                // anything chained after this starts only once it completes.
                return (Task) ((Callable) target).call();
            default: {
                SplashActivity splashActivity = (SplashActivity) target;
                // getResult throws if the preceding task failed, so a failure skips the upload and
                // fails this continuation's task instead.
                DeviceInfoUploader.uploadDeviceInfo(WebViewCompat.getCurrentWebViewPackage(splashActivity), (String) task.getResult(), new DialogCallback(2, splashActivity));
                return null;
            }
        }
    }
}
