/*
 * Handles a tap on a chat-list row. A room without an id shows an informational dialog; otherwise
 * the fragment starts ChatActivity with the room id.
 */
package app.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.chat.ChatListFragment.ChatListAdapter;
import data.ChatRoom;
import com.afollestad.materialdialogs.MaterialDialog;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

public final class OpenChatClickListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    public final ChatRoom room;

    public OpenChatClickListener(final ChatListAdapter adapter, final ChatRoom room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public final void onClick(final View view) {
        final ChatListAdapter parent = this.adapter;
        // getClass throws a NullPointerException at once if the adapter is null.
        parent.getClass();
        // TextUtils.isEmpty treats both null and "" as empty, so either one leads to the dialog
        // instead of a chat.
        final boolean isEmpty = TextUtils.isEmpty(room.id);
        final ChatListFragment fragment = parent.fragment;
        if (isEmpty) {
            // The dialog only informs the user; it has no buttons or callbacks attached.
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getContext());
            builder.title(R.string.hire_dialog_title);
            builder.content(R.string.hire_dialog_body);
            builder.show();
        } else {
            // CLEAR_TOP plus SINGLE_TOP reuse an open chat screen instead
            // of stacking another. The room id travels in the extra.
            fragment.startActivity(new Intent(fragment.getContext(), ChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("com.calnotix.dangjib.chatRoom", room.id), null);
        }
    }
}
