/*
 * Loads the avatar image for one chat-list row and shows it in that row's avatar view.
 * RecyclerView reuses holders, so the result is applied only while the holder still sits at the
 * position it was bound for. On an error the row shows its unread or default badge instead. The
 * stream is closed in every case.
 */
package app.chat;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.chat.ChatListFragment.ChatListAdapter;

import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import java.io.IOException;
import java.io.InputStream;

public final class AdapterImageCallback implements GetDataStreamCallback {
    public final ChatListAdapter adapter;
    public final int position;
    public final ChatListAdapter.ChatItemViewHolder holder;

    public AdapterImageCallback(final ChatListAdapter adapter, final ChatListAdapter.ChatItemViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void done(final InputStream stream, final ParseException e) {
        final ChatListAdapter parent = this.adapter;
        // Calling getClass on the adapter throws a NullPointerException at once if it is null.
        parent.getClass();
        // For a holder that has since been unbound or moved to another row this differs from the
        // stored position, so nothing is drawn.
        final int currentPosition = holder.getAdapterPosition();
        final ImageView imageView = holder.avatarView;
        // The stream, or the badge on an error, is shown only while the holder still reports the
        // position it was requested for.
        if (e == null && currentPosition == this.position) {
            imageView.setImageDrawable(Drawable.createFromStream(stream, null));
        } else if (currentPosition == this.position) {
            imageView.setImageResource(parent.fragment.items.get(currentPosition).isUnread() ? R.drawable.badge_avatar_chatted : R.drawable.badge_avatar_default);
        }
        // The stream is closed even when no image was applied, because the holder had moved on.
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }
}
