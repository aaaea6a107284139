/*
 * Click handler for a provider card's chat row. It keeps the fragment and the room id, and on a
 * click it builds the intent from the fragment's context and starts it through the fragment, so no
 * separate activity reference is needed.
 */
package app.reservation.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnotix.dangjib.ui.messenger.ChatActivity;

/**
 * Opens ChatActivity for one chat room, passing the room id under the "com.calnotix.dangjib.chatRoom"
 * extra key.
 */
public final class ChatOpenClickListener implements View.OnClickListener {
    public final String chatRoomId;
    public final ProviderProfileFragment fragment;

    public ChatOpenClickListener(ProviderProfileFragment fragment, String chatRoomId) {
        this.fragment = fragment;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException at this point if the fragment is null, before any intent is
        // built.
        fragment.getClass();
        Intent intent = new Intent(fragment.getContext(), ChatActivity.class).putExtra("com.calnotix.dangjib.chatRoom", chatRoomId);
        fragment.startActivity(intent, null);
    }
}
