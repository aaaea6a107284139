/*
 * Closes the chat screen as soon as the dialog it is attached to is dismissed, however that
 * dismissal happens.
 */
package app.chat;

import android.content.DialogInterface;

import com.calnotix.dangjib.ui.messenger.ChatActivity;

public final class ChatActivityDismissListener implements DialogInterface.OnDismissListener {
    public final ChatActivity activity;

    /**
     * The activity is held so that its dialog's dismissal can finish it.
     */
    public ChatActivityDismissListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        this.activity.finish();
    }
}
