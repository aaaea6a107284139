/*
 * Shows the signed-in user's chat rooms in a RecyclerView and opens a room when its row is tapped.
 * onCreateView either sets up the list or, when signed out, shows an empty view with a login
 * button. onResume shows a progress dialog, installs a ChatListFragmentCallback as ApiManager's
 * single shared progressListener and starts a sync; that callback later replaces items and
 * refreshes the adapter. The adapter reads items straight from this fragment, so items must be
 * assigned before a refresh is posted. onDestroyView clears the shared listener again.
 */
package app.chat;

import data.ChatRoom;
import session.SessionManager;
import com.afollestad.materialdialogs.MaterialDialog;
import app.coupon.OpenLoginClickListener;
import app.reservation.ui.CancelableDialogBuilder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ApiManager;

import java.util.ArrayList;

/**
 * items stays null until a load arrives; the adapter treats null as zero rows.
 */
public class ChatListFragment extends Fragment {
    public View emptyView;
    public ArrayList<ChatRoom> items;
    public RecyclerView recyclerView;

    public final void setupList() {
        // This tells RecyclerView that content changes never resize the list itself, which saves
        // layout passes on each refresh.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is made on each call, so a second call (after a login result) replaces the
        // old one rather than reusing it.
        this.recyclerView.setAdapter(new ChatListAdapter());
    }

    /**
     * Each bind reads fragment.items.get(position), so the list must not shrink between a refresh
     * and the binds that follow it.
     */
    public final class ChatListAdapter extends RecyclerView.Adapter {
        // The owning fragment, used by the item callbacks
        final ChatListFragment fragment = ChatListFragment.this;

        @Override
        public final int getItemCount() {
            final ArrayList<ChatRoom> list = ChatListFragment.this.items;
            // A null list yields 0 rows, so the adapter can be attached before any rooms have
            // loaded.
            return list != null ? list.size() : 0;
        }

        @Override
        public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final ChatItemViewHolder itemHolder = (ChatItemViewHolder) holder;
            final ChatRoom item = fragment.items.get(position);
            // The badge is a placeholder until the asynchronous image load finishes; unread rooms
            // get the chatted badge.
            itemHolder.avatarView.setImageResource(item.isUnread() ? R.drawable.badge_avatar_chatted : R.drawable.badge_avatar_default);
            // The bound position is captured so the callback can ignore results for a holder
            // recycled in the meantime.
            item.loadImage(new AdapterImageCallback(this, itemHolder, position));
            final String name = item.name;
            final TextView nameView = itemHolder.nameView;
            nameView.setText(name);
            // Unread rooms stand out with a larger name, 14dp against 13dp, and the darker
            // supportPrimaryDark color.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.isUnread() ? 14.0f : 13.0f);
            nameView.setTextColor(ContextCompat.getColor(fragment.getContext(), item.isUnread() ? R.color.supportPrimaryDark : R.color.color15));
            final ChatRoom.ChatTag tag = item.tag;
            final TextView tagView = itemHolder.tagView;
            // The tag is shown only when it exists and has text; otherwise it is GONE and takes no
            // space.
            if (tag != null && !TextUtils.isEmpty(item.tag.text)) {
                final String color = item.tag.color;
                if (color != null) {
                    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known
                    // color name, and throws IllegalArgumentException on anything else.
                    tagView.setBackgroundColor(Color.parseColor(color));
                } else {
                    tagView.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), android.R.color.transparent));
                }
                tagView.setText(item.tag.text);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            final boolean lastMessageEmpty = TextUtils.isEmpty(item.lastMessage);
            final TextView lastMessageView = itemHolder.lastMessageView;
            // An empty last message uses INVISIBLE, which keeps its line height, while an empty
            // time or count below uses GONE.
            if (lastMessageEmpty) {
                lastMessageView.setVisibility(View.INVISIBLE);
            } else {
                lastMessageView.setText(item.lastMessage);
                lastMessageView.setVisibility(View.VISIBLE);
            }
            final boolean timeEmpty = TextUtils.isEmpty(item.time);
            final TextView timeView = itemHolder.timeView;
            if (timeEmpty) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setText(item.time);
                timeView.setVisibility(View.VISIBLE);
            }
            final boolean countEmpty = TextUtils.isEmpty(item.count);
            final TextView countView = itemHolder.countView;
            if (countEmpty) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setText(item.count);
                countView.setVisibility(View.VISIBLE);
            }
            // A new listener is made on each bind, so a recycled row always opens the room it
            // currently shows.
            itemHolder.itemView.setOnClickListener(new OpenChatClickListener(this, item));
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final ChatItemViewHolder holder = new ChatItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat, parent, false));
            // The views are looked up once here and cached on the holder, so binding does no
            // findViewById calls.
            final ImageView imageView = holder.avatarView = (ImageView) holder.itemView.findViewById(R.id.image_view_avatar);
            // This clips the avatar to its view outline, so a shaped background also shapes the
            // image.
            imageView.setClipToOutline(true);
            holder.nameView = holder.itemView.findViewById(R.id.label_name);
            holder.tagView = holder.itemView.findViewById(R.id.label_tag);
            holder.lastMessageView = holder.itemView.findViewById(R.id.label_last_message);
            holder.timeView = holder.itemView.findViewById(R.id.label_time);
            holder.countView = holder.itemView.findViewById(R.id.label_message_count);
            return holder;
        }

        public final class ChatItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public TextView countView;
            public TextView lastMessageView;
            public TextView nameView;
            public TextView tagView;
            public TextView timeView;

            public ChatItemViewHolder(final View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1 is handled here; RESULT_OK shows the list and rebuilds it.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (Activity.RESULT_OK == resultCode) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            // A successful result with code 1 swaps the empty view back for the list and attaches
            // a fresh adapter.
            this.setupList();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.emptyView = view.findViewById(R.id.binding_empty_view);
        // When signed out, no adapter is attached; the empty view's button opens login through
        // OpenLoginClickListener.
        if (!SessionManager.isLoggedIn()) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.findViewById(R.id.create_new_item).setOnClickListener(new OpenLoginClickListener(this));
        } else {
            this.setupList();
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // This clears the shared listener so that later sync results no longer reach this
        // fragment's destroyed views.
        ApiManager.getInstance().progressListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (SessionManager.isLoggedIn()) {
            // The dialog stays up until the callback's onChatsLoaded dismisses it.
            final MaterialDialog.Builder builder = new CancelableDialogBuilder(getContext());
            builder.title(R.string.dialog_progress_title);
            final MaterialDialog dialog = builder.show();
            final ApiManager manager = ApiManager.getInstance();
            // A listener left from before a pause closes its dialog as it is replaced.
            if (manager.progressListener != null) {
                manager.progressListener.dialog.dismiss();
            }
            manager.progressListener = new ChatListFragmentCallback(this, dialog);
            // The new listener is installed before the sync starts, so its results go to this
            // fragment.
            manager.startSync();
            final ArrayList<ChatRoom> items = manager.rooms;
            // Rooms already cached by the manager are delivered at once, so the list fills without
            // waiting for the sync.
            if (items != null) {
                manager.progressListener.onChatsLoaded(items);
            }
        }
    }
}
