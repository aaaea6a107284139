/*
 * Completes a Task when a page of chat messages arrives. On success it stores the messages and
 * next cursor on the activity, then resolves the task with null; on an error it fails the task
 * with the throwable wrapped in an Exception.
 */
package app.chat;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import java.util.ArrayList;

public final class ChatLoadCallback implements ApiManager.ResultCallback {
    public final ChatActivity activity;
    public final TaskCompletionSource callback;

    public ChatLoadCallback(final ChatActivity activity, final TaskCompletionSource callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResult(final ArrayList messages, final String cursor, final Throwable t) {
        if (t != null) {
            activity.getClass();
            callback.setException(new Exception(t));
        } else {
            // The cursor is stored before the task resolves, so continuations see the new page and
            // cursor.
            activity.nextCursor = cursor;
            activity.messages = messages;
            callback.setResult(null);
        }
    }
}
