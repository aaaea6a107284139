/*
 * Shows the chat screen for one room, whose id comes from an intent extra. restoreLoad requests
 * the first page of messages and the room info at once behind a loading dialog. It also registers
 * a MessageUpdater under the room id in ApiManager.roomListeners, through which pushed messages
 * and reloaded pages reach the messages list that MessageAdapter renders. Scrolling near the top
 * asks for older pages with nextCursor. onReady marks the room in ApiManager.activeRooms and
 * onPause clears that mark, while onDestroy unregisters the listener and closes the room's feed
 * only if this screen's listener is still the registered one.
 */
package com.calnotix.dangjib.ui.messenger;

import com.afollestad.materialdialogs.MaterialDialog;

import listener.SendFailureHandler;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import handlers.LinkDialogCallback;
import handlers.ListRunnable;

import app.callbacks.BaseActivity;
import app.callbacks.LinkDialogHandler;

import app.chat.ChatActivityDismissListener;
import app.chat.ChatImageCallback;
import app.chat.ChatLoadCallback;
import app.chat.ChatScrollRunnable;
import app.chat.HideKeyboardOnClickListener;
import app.chat.MessageAddedRunnable;

import app.events.DeferredAction;

import app.reservation.ui.CancelableDialogBuilder;
import app.reservation.ui.LoadCompletionCallback;

import app.webview.TaskCallback;

import data.ChatMessage;
import data.ChatRoom;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.RealtimeClient;
import com.calnotix.dangjib.ui.WebViewFragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends BaseActivity {

    public final static int UNSET = 0;
    /**
     * Null or empty when the intent lacked the extra; onReady, onPause and onDestroy then skip all
     * room-specific work.
     */
    public String chatRoomId;
    /**
     * Null until the first page arrives through MessageUpdater.onList, which may replace it with
     * the loaded list object itself.
     */
    public ArrayList<ChatMessage> messages;
    /**
     * May be null while room info is loading; the adapter then leaves the avatar and name unset.
     */
    public ChatRoom chatRoom;
    public RecyclerView recyclerView;
    public EditText inputField;
    /**
     * Set when a message goes out; while it is true, a tap on send only shows a toast.
     */
    public boolean sending;
    public Button sendButton;

    // All pages were loaded when nextCursor is null
    public String nextCursor;
    public boolean loadingMore;
    /** This screen's listener in ApiManager.roomListeners. */
    public ApiManager.ItemListener messageListener;

    @Override
    public final void finish() {
        super.finish();

        final WebViewFragment.Transition transition = (WebViewFragment.Transition) getIntent().getSerializableExtra(
            WebViewFragment.Transition.TRANSITION_KEY);
        // The exit animation comes from the Transition extra; without one, the default transition
        // stays.
        if (transition != null) {
            overridePendingTransition(R.anim.fragment_no_animator, transition.getExitAnim());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        chatRoomId = getIntent().getStringExtra("com.calnotix.dangjib.chatRoom");
        // Without a room id, an error dialog is shown and setup stops here, so recyclerView,
        // inputField, sendButton and messageListener stay null. The dialog's dismiss listener
        // receives this activity.
        if (TextUtils.isEmpty(chatRoomId)) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.content("올바른 대화방이 아닙니다.");
            dialogBuilder.title(R.string.title_error);
            dialogBuilder.dismissListener(new ChatActivityDismissListener(this));
            dialogBuilder.show();
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);
        // In this non-reversed vertical list, position 0 sits at the top, which is where the
        // scroll listener pages.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Asks for the next page when none is loading, a cursor remains and the first visible item
        // is at most 25. loadingMore blocks a second request while one is in flight.
        recyclerView.addOnScrollListener(new LoadMoreListener(layoutManager));
        recyclerView.setAdapter(new MessageAdapter());
        restoreLoad();
    }

    /**
     * Pages in older messages while the list is scrolled near its top.
     */
    public final class LoadMoreListener extends RecyclerView.OnScrollListener {
            /**
             * Lets code that holds only this listener reach the activity.
             */
            public final ChatActivity outer = ChatActivity.this;
            private final LinearLayoutManager layoutManager;

            LoadMoreListener(LinearLayoutManager layoutManager) {
                this.layoutManager = layoutManager;
            }

            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loadingMore && nextCursor != null && layoutManager.findFirstVisibleItemPosition() <= 25) {
                    loadingMore = true;
                    // The flag is set before the request so that later scroll events in the same
                    // gesture start no second one. nextCursor selects the page, and the callback
                    // gets this listener and the list.
                    ApiManager.getInstance().loadPages(chatRoomId, nextCursor,
                        new LoadCompletionCallback(this, recyclerView));
                }
            }
    }

    /**
     * The message rows: date header, the other side's avatar and name, and the bubble with its
     * time on the left (theirs) or the right (mine).
     */
    public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            public final ChatActivity activity = ChatActivity.this;

            @Override
            public final int getItemCount() {
                // Zero rows until the first page sets messages.
                return messages != null
                    ? messages.size()
                    : 0;
            }

            @Override
            public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                final MessageViewHolder holder = (MessageViewHolder) viewHolder;
                final ChatMessage chatMessage = messages.get(position);

                // The first row always shows a date and gets an 8 dp top margin. Every other row
                // has its margin reset to 0, because holders are reused.
                boolean showDate = position == 0;
                ((RelativeLayout.LayoutParams) holder.divider.getLayoutParams()).setMargins(
                    0,
                    showDate
                        ? (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics())
                        : 0,
                    0, 0);

                // Show the date when the day differs from the previous message
                if (!showDate) {
                    // Both year and day of year are compared, so two messages on the same day of
                    // year in different years still get a header between them.
                    final Calendar previous = Calendar.getInstance();
                    previous.setTime(messages.get(position - 1)
                        .getDate());

                    final Calendar current = Calendar.getInstance();
                    current.setTime(chatMessage.getDate());

                    showDate = previous.get(Calendar.YEAR) != current.get(Calendar.YEAR)
                        || previous.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR);
                }
                if (showDate) {
                    holder.dateText.setText(
                        new SimpleDateFormat("yyyy년 MM월 dd일 EEEE", Locale.KOREA).format(chatMessage.getDate()));
                }
                // Both visibilities are set on every bind, because a recycled holder may still
                // show an earlier row's header.
                holder.divider.setVisibility(showDate ? View.VISIBLE : View.GONE);
                holder.dateText.setVisibility(showDate ? View.VISIBLE : View.GONE);

                // Profile image and name
                if (!chatMessage.mine && chatRoom != null) {
                    // Online rooms show the green placeholder. Offline rooms show the plain
                    // placeholder and then load the room avatar through ChatImageCallback, which
                    // receives the holder and position.
                    holder.avatar.setImageResource(chatRoom.isOnline() ? R.drawable.messenger_avatar_green : R.drawable.messenger_avatar);
                    if (!chatRoom.isOnline()) {
                        chatRoom.loadAvatar(new ChatImageCallback(holder, position));
                    }
                }
                holder.avatar.setVisibility(chatMessage.mine ? View.GONE : View.VISIBLE);
                if (!chatMessage.mine && chatRoom != null) {
                    // chatRoom.color must be a string that Color.parseColor accepts, such as
                    // #RRGGBB, or binding throws IllegalArgumentException.
                    holder.nameText.setTextColor(Color.parseColor(chatRoom.color));
                    holder.nameText.setText(chatRoom.name);
                }
                holder.nameText.setVisibility(chatMessage.mine ? View.GONE : View.VISIBLE);

                // Hide the whole item when the message has no text; a recycled item shows again
                holder.itemView.setVisibility(TextUtils.isEmpty(chatMessage.text) ? View.GONE : View.VISIBLE);

                // My messages go to the right bubble and theirs to the left.
                final TextView textView = chatMessage.mine ? holder.rightMessageText : holder.leftMessageText;
                textView.setText(chatMessage.text);
                // The cast needs the view to hold its text as a SpannableString; getUrls lists the
                // URL spans found in it.
                final SpannableString spannableString = (SpannableString) textView.getText();
                for (final URLSpan span : textView.getUrls()) {
                    final int start = spannableString.getSpanStart(span);
                    final int end = spannableString.getSpanEnd(span);
                    int spanFlag = spannableString.getSpanFlags(span);
                    // Each URLSpan is swapped for a ClickableSpan over the same range and with the
                    // same flags, so a tap opens the link in a Custom Tab launched from this
                    // activity.
                    spannableString.removeSpan(span);

                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(@NonNull View view) {
                            new CustomTabsIntent.Builder()
                                .build()
                                .launchUrl(ChatActivity.this, Uri.parse(span.getURL()));
                        }
                    }, start, end, spanFlag);
                }
                textView.setText(spannableString);
                // Both sides' visibility is set every time, so the unused side of a recycled row
                // stays hidden.
                holder.rightMessageText.setVisibility(chatMessage.mine ? View.VISIBLE : View.GONE);
                holder.leftMessageText.setVisibility(chatMessage.mine ? View.GONE : View.VISIBLE);

                // Time text
                (chatMessage.mine ? holder.rightTimeText : holder.leftTimeText).setText(chatMessage.timeText);
                holder.rightTimeText.setVisibility(chatMessage.mine ? View.VISIBLE : View.GONE);
                holder.leftTimeText.setVisibility(chatMessage.mine ? View.GONE : View.VISIBLE);
            }

            @NonNull
            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // One row layout serves both sides. It is inflated with attachToRoot false because
                // RecyclerView attaches the row itself.
                return new MessageViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.recyclerview_item_messanger_chat, parent, false));
            }

            public final class MessageViewHolder extends RecyclerView.ViewHolder {
                public final MessageAdapter adapter = MessageAdapter.this;

                public final View divider;
                public final TextView dateText;
                public final ImageView avatar;
                public final TextView nameText;
                public final TextView leftMessageText;
                public final TextView leftTimeText;
                public final TextView rightMessageText;
                public final TextView rightTimeText;

                public MessageViewHolder(final View itemView) {
                    super(itemView);

                    divider = itemView.findViewById(R.id.divider);
                    dateText = itemView.findViewById(R.id.dateText);
                    avatar = itemView.findViewById(R.id.avatarImage);
                    // Clips the avatar image to its view's outline.
                    avatar.setClipToOutline(true);
                    nameText = itemView.findViewById(R.id.nameText);

                    leftMessageText = itemView.findViewById(R.id.leftMessageText);
                    leftTimeText = itemView.findViewById(R.id.leftTimeText);

                    rightMessageText = itemView.findViewById(R.id.rightMessageText);
                    rightTimeText = itemView.findViewById(R.id.rightTimeText);

                    itemView.setOnClickListener(new HideKeyboardOnClickListener(this));
                }
            }
    }

    private void restoreLoad() {
        // The dialog is handed to the continuation that runs after both loads.
        final MaterialDialog.Builder loadingBuilder = new CancelableDialogBuilder(this);
        loadingBuilder.content(R.string.chat_loading);
        final MaterialDialog loadingDialog = loadingBuilder.show();

        // Each source is completed by its callback. The null cursor asks for the starting page,
        // whereas the scroll listener passes nextCursor.
        final TaskCompletionSource messagesSource = new TaskCompletionSource<>();
        ApiManager.getInstance().loadPages(chatRoomId, null, new ChatLoadCallback(this, messagesSource));
        final TaskCompletionSource chatRoomSource = new TaskCompletionSource<>();
        ApiManager.getInstance().getApiController().getChatManager().fetchChatInfo(chatRoomId,
            new LinkDialogCallback(new LinkDialogHandler(this, chatRoomSource)), 0, 1000L);

        // Runs once both loads have completed
        final Task loadedTask = Tasks.whenAll((List) Arrays.asList(new Task[]{messagesSource.getTask(), chatRoomSource.getTask()}));
        // Tasks.whenAll finishes once both tasks finish, and continueWithTask runs on any outcome.
        // So TaskCallback runs on the main thread and receives the dialog even when a load fails.
        loadedTask.continueWithTask(TaskExecutors.MAIN_THREAD, new TaskCallback(this, loadingDialog));

        inputField = findViewById(R.id.messageInput);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
                // sendButton is assigned just below, but it is read only on later text changes.
                // Non-empty text gets the active background and empty text the plain one.
                sendButton.setBackgroundResource(text.length() != 0 ? R.drawable.send_button_active : R.drawable.edit_text);
            }
        });
        sendButton = findViewById(R.id.sendButton);

        final ApiManager apiManager = ApiManager.getInstance();
        messageListener = new MessageUpdater();
        // The shared map is created on first use. put replaces any earlier screen's listener for
        // this room, and onDestroy's identity check relies on that.
        if (apiManager.roomListeners == null) {
            apiManager.roomListeners = new HashMap<>();
        }
        apiManager.roomListeners.put(chatRoomId, messageListener);
    }

    /**
     * Receives the room's new messages and reloaded pages from ApiManager.
     */
    public final class MessageUpdater implements ApiManager.ItemListener {
            public final ChatActivity activity = ChatActivity.this;

            @Override
            public final void onItem(ChatMessage message) {
                // Before the first page has set messages there is nothing to add to; that page
                // replaces the list anyway.
                if (messages == null) {
                    return;
                }
                // View.post defers the list update to the UI thread's queue, after the add.
                messages.add(message);
                recyclerView.post(new MessageAddedRunnable(this));
            }

            @Override
            public final void onList(String cursor, ArrayList loadedMessages) {
                // Find how many of the loaded messages are already shown, ending with the last shown one
                int overlap;
                // Searches loadedMessages from its end for the last shown message, matching by
                // equals or by equal text, sender, side, send time and time text. Example: shown
                // [A, B, C] and loaded [B, C, D, E] stop at C with overlap 2, so D and E are
                // appended.
                if (messages != null && !messages.isEmpty()) {
                    final ChatMessage lastMessage = messages.get(messages.size() - 1);
                    for (overlap = loadedMessages.size(); overlap >= 1; overlap--) {
                        final ChatMessage candidate = (ChatMessage) loadedMessages.get(overlap - 1);
                        if (lastMessage.equals(candidate)) {
                            break;
                        }
                        if (candidate != null
                            && lastMessage.text != null && lastMessage.text.equals(candidate.text)
                            && lastMessage.senderId != null && lastMessage.senderId.equals(candidate.senderId)
                            && lastMessage.mine == candidate.mine
                            && lastMessage.sentAt != null && lastMessage.sentAt.equals(candidate.sentAt)
                            && lastMessage.timeText != null && lastMessage.timeText.equals(candidate.timeText)) {
                            break;
                        }
                    }
                } else {
                    // An empty or unset list always takes the replace path.
                    overlap = 0;
                }

                // No match means the page does not continue the shown list. messages becomes the
                // passed list object itself, nextCursor moves to the new cursor, and the scroll
                // runnable gets the old count.
                if (overlap == 0) {
                    final int previousCount = messages != null ? messages.size() : 0;
                    messages = loadedMessages;
                    nextCursor = cursor;
                    recyclerView.post(new ChatScrollRunnable(this, previousCount));
                } else {
                    // nextCursor is left unchanged when appending. addAll returns false for an
                    // empty tail, such as when the last shown message is also the loaded page's
                    // last, so nothing is posted.
                    final List newMessages = loadedMessages.subList(overlap, loadedMessages.size());
                    if (messages.addAll(newMessages)) {
                        recyclerView.post(new ListRunnable(this, newMessages));
                    }
                }
            }
    }

    @Override
    public final void onReady() {
        // Skipped on the error path, where no room id was given.
        if (!TextUtils.isEmpty(chatRoomId)) {
            final ApiManager apiManager = ApiManager.getInstance();
            if (apiManager.activeRooms == null) {
                apiManager.activeRooms = new HashMap<>();
            }
            // The mark lasts from onReady until onPause removes it.
            apiManager.activeRooms.put(chatRoomId, Boolean.TRUE);
            // Clear the message notification of this chat room
            NotificationManagerCompat.from(this).cancel(chatRoomId, 15449422);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendButton:
                // An empty field only takes focus; during a send in progress, a tap only shows a
                // toast.
                if (inputField.length() == 0) {
                    inputField.requestFocus();
                    return;
                } else if (sending) {
                    Toast.makeText(this, "전송중 입니다.", Toast.LENGTH_SHORT)
                        .show();
                    return;
                }

                // The flag, the TYPE_NULL input type and the plain button background are set
                // before the send request is made.
                sending = true;
                inputField.setInputType(InputType.TYPE_NULL);
                sendButton.setBackgroundResource(R.drawable.edit_text);
                ApiManager.getInstance().getApiController().getChatManager().sendMessage(chatRoomId, inputField.getText()
                    .toString(), new SendFailureHandler(new DeferredAction(3, this)), 0, 1000L);
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Removes this screen's listener for the room id, and the room's feed; a newer screen of
        // the same room keeps both.
        if (!TextUtils.isEmpty(chatRoomId)) {
            final HashMap<String, ApiManager.ItemListener> messageListeners = ApiManager.getInstance().roomListeners;
            if (messageListeners == null || messageListeners.get(chatRoomId) != messageListener) {
                return;
            }
            messageListeners.remove(chatRoomId);
            final RealtimeClient realtimeClient = ApiManager.getInstance().getRealtimeClient();
            // The feed is closed only when the realtime client has a listener set.
            if (realtimeClient.listener != null) {
                realtimeClient.listener.close(chatRoomId);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (!TextUtils.isEmpty(chatRoomId)) {
            // Clears the mark set in onReady, so the room no longer counts as active once this
            // screen is paused.
            final HashMap<String, Boolean> activeChatRooms = ApiManager.getInstance().activeRooms;
            if (activeChatRooms != null) {
                activeChatRooms.remove(chatRoomId);
            }
        }
    }
}
