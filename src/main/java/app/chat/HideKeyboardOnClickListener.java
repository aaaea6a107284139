/*
 * Hides the soft keyboard when a message row is tapped. It reaches the activity through the
 * holder's adapter and uses the focused view's window token.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.calnotix.dangjib.ui.messenger.ChatActivity.MessageAdapter;

public final class HideKeyboardOnClickListener implements View.OnClickListener {
    public final MessageAdapter.MessageViewHolder holder;

    public HideKeyboardOnClickListener(final MessageAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        final ChatActivity activity = this.holder.adapter.activity;
        final View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the tap does nothing.
        if (currentFocus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
