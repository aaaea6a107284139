/*
 * Delivers a message row's avatar image stream into that row's avatar view. It mirrors the
 * chat-list callback, but on an error it always falls back to the default badge and does not check
 * unread state. A recycled holder is left untouched. The stream is closed whatever happened.
 */
package app.chat;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.ui.messenger.ChatActivity.MessageAdapter;

import java.io.IOException;
import java.io.InputStream;

public final class ChatImageCallback implements GetDataStreamCallback {
    public final MessageAdapter.MessageViewHolder holder;
    public final int position;

    public ChatImageCallback(final MessageAdapter.MessageViewHolder holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void done(final InputStream stream, final ParseException e) {
        // This is -1 (NO_POSITION) or another index once the holder is unbound or rebound, and
        // then the result is dropped.
        final int currentPosition = holder.getAdapterPosition();
        final ImageView imageView = holder.avatar;
        // Only apply the image, or the default on an error, if the holder still shows the same row
        if (e == null && currentPosition == this.position) {
            imageView.setImageDrawable(Drawable.createFromStream(stream, null));
        } else if (currentPosition == this.position) {
            imageView.setImageResource(R.drawable.badge_avatar_default);
        }
        // Closing happens outside the position check, so a stale result still releases the stream.
        if (null != stream) {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }
}
