package handlers;

import app.callbacks.LinkDialogHandler;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Carries the chat-info request of ChatActivity (a LinkDialogHandler holding the activity and the
 * TaskCompletionSource to settle) through the room-info call and its retries.
 */
public final class LinkDialogCallback {
    public final LinkDialogHandler target;

    public LinkDialogCallback(LinkDialogHandler target) {
        this.target = target;
    }

    /**
     * Fails the room-info task with error.
     */
    public final void fail(Throwable error) {
        ((TaskCompletionSource) this.target.payload).setException(new Exception(error));
    }
}
