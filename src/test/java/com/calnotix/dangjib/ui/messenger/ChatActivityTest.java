/*
 * Starts ChatActivity with no extras and expects an error dialog whose dismissal, not its showing,
 * finishes the activity. It then logs the Parse user out and hosts ChatListFragment in a bare
 * AppCompatActivity. The empty view must show, and its create button must start
 * RequireCustomerActivity for a result.
 */
package com.calnotix.dangjib.ui.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;
import com.parse.ParseUser;

import app.chat.ChatListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12 and 13 where they need no chat server: a room without an id, and the logged-out chat list. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aRoomWithoutAnIdShowsAnErrorAndCloses() {
        // No extras at all, so the room has no id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The activity stays open while the dialog shows; it is finishing only after dismiss and
        // idle.
        assertFalse(activity.isFinishing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoggedOutChatListOffersTheLogIn() {
        // Clears any current Parse user, so the list takes its logged-out path.
        ParseUser.logOut();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatListFragment fragment = new ChatListFragment();
        // commitNow attaches the fragment at once, so its views exist for the checks that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        fragment.emptyView.findViewById(R.id.create_new_item).performClick();
        // The fragment's start for result is recorded on its host activity.
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(RequireCustomerActivity.class.getName(), login.intent.getComponent().getClassName());
    }
}
