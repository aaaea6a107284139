package app.chat;

import android.content.Intent;
import android.view.View;

import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;

/**
 * The logged-out chat list's button: opens the log-in screen; a RESULT_OK (request 1) shows the
 * list.
 */
public final class OpenLoginClickListener implements View.OnClickListener {
    public final ChatListFragment fragment;

    public OpenLoginClickListener(final ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.startActivityForResult(new Intent(this.fragment.getContext(), RequireCustomerActivity.class), 1);
    }
}
