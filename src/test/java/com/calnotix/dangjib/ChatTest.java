/*
 * Seeds ChatRoom and ChatMessage rows straight through the stub server's REST routes, then opens
 * the messenger tab or a ChatActivity and polls with waitFor until loads, sends and live arrivals
 * show. The app knows a room by its opponentId, which room() sets and ChatActivity receives as its
 * chatRoom extra, while messages are stored against the row's objectId. Messages sent with the
 * room's opponentId as senderId arrive as the other side's, and one sent under the user's own
 * objectId leaves its room read. ApiManager's shared room list is reloaded to check unread counts,
 * and its realtime client is reached directly to cut the feed.
 */
package com.calnotix.dangjib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.FirebaseMessagingService;
import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseUser;

import app.chat.ChatListFragment;
import data.ChatMessage;
import data.ChatRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The chat room list, a chat room, its realtime feed and its pushes, against the stub server's chat routes. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** Tests that follow start signed out. */
    @After
    public void signOut() throws Exception {
        StartTestSupport.signOut();
    }

    /**
     * Tab addresses passed to startMain: a home page first, then four unset tabs.
     */
    private static final ArrayList<String> TABS = new ArrayList<>(Arrays.asList("http://127.0.0.1:1337/home", null, null, null, null));

    @Test
    public void theMessengerTabListsTheRoomsAndTheUnreadTotalAndOpensOne() throws Exception {
        ParseUser user = StartTestSupport.signUpCustomer();
        String read = "read" + System.nanoTime();
        // The read room's only message is sent under the user's own objectId and leaves no unread
        // count; the unread room gets two messages from its opponent.
        say(room(user, read, new JSONObject().put("name", "이정비")), user.getObjectId(), "네 알겠습니다");
        String unread = "unread" + System.nanoTime();
        String row = room(user, unread, new JSONObject().put("name", "김세차").put("tag", new JSONObject().put("text", "세차").put("color", "#FF5722")));
        say(row, unread, "도착했습니다");
        say(row, unread, "확인 부탁드려요");

        MainActivity main = StartTestSupport.startMain(TABS).get();
        main.findViewById(R.id.tab_messenger).performClick();
        ChatListFragment list = (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("MESSENGER");
        // The list fills asynchronously, so the test polls until both rooms are in.
        StartTestSupport.waitFor(() -> list.items != null && list.items.size() == 2, 20000);
        // The messenger badge shows the unread total across rooms, here the two messages of one
        // room.
        assertEquals("2", ((TextView) main.findViewById(R.id.tab_messenger_badge)).getText().toString());

        // The room with unread messages is listed first, with its tag text, last message, count
        // and a name colored supportPrimaryDark; the read room's count view is gone.
        View first = row(list.recyclerView, 0);
        assertEquals("김세차", text(first, R.id.label_name));
        assertEquals("세차", text(first, R.id.label_tag));
        assertEquals("확인 부탁드려요", text(first, R.id.label_last_message));
        assertEquals("2", text(first, R.id.label_message_count));
        assertEquals(main.getColor(R.color.supportPrimaryDark), ((TextView) first.findViewById(R.id.label_name)).getCurrentTextColor());
        assertEquals(View.GONE, row(list.recyclerView, 1).findViewById(R.id.label_message_count).getVisibility());

        // Tapping a row opens ChatActivity with the room's opponentId, not its objectId.
        first.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(unread, chat.getStringExtra("com.calnotix.dangjib.chatRoom"));
    }

    @Test
    public void aRoomListThatCannotLoadShowsTheErrorDialog() throws Exception {
        StartTestSupport.signUpCustomer();
        // Finds the current session's objectId by querying its token and deletes it on the server,
        // so the app's later requests with that token fail.
        String session = StartTestSupport.query("_Session", new JSONObject().put("sessionToken", ParseUser.getCurrentUser().getSessionToken()))
                .getJSONObject(0).getString("objectId");
        StartTestSupport.request("DELETE", "sessions/" + session, null);

        MainActivity main = StartTestSupport.startMain(TABS).get();
        main.showTab(MainActivity.MainTab.MESSENGER);
        // The failed room load shows fail_to_verify_id2 and leaves the shared room list null.
        StartTestSupport.waitFor(() -> main.getString(R.string.fail_to_verify_id2).equals(dialogMessage()), 20000);
        assertNull(ApiManager.getInstance().rooms);
        ParseUser.logOut(); // the next sign-up must not send the deleted session
    }

    @Test
    public void aRoomShowsItsPagesAndCarAndSendsAMessage() throws Exception {
        ParseUser user = StartTestSupport.signUpCustomer();
        String id = "room" + System.nanoTime();
        // The room carries a name color, car fields and infoRequired, all of which the chat screen
        // shows.
        String row = room(user, id, new JSONObject().put("name", "박기사").put("color", "#3366CC")
                .put("plateNumber", "12가3456").put("carInfo", "쏘나타 흰색").put("infoRequired", true));
        // 31 messages: the room opens with "메시지 1" first, so its first page holds the 30 latest
        // and "메시지 0" sits on the older page.
        for (int i = 0; i < 31; i++) {
            say(row, id, "메시지 " + i + (i == 30 ? " https://dangjib.example/a" : ""));
        }

        ChatActivity chat = openRoom(id).get();
        assertEquals("메시지 1", chat.messages.get(0).text);
        // Laying out position 0 scrolls to the top, which loads the older page; nextCursor being
        // null afterwards means no page is left.
        row(chat.recyclerView, 0); // scrolled to the top: the older page loads
        StartTestSupport.waitFor(() -> chat.messages.size() == 31 && !chat.loadingMore, 20000);
        assertNull(chat.nextCursor);
        assertEquals("메시지 0", chat.messages.get(0).text);
        assertEquals("12가3456", text(chat.findViewById(R.id.mycar_option_button_group), R.id.mycar_license_plate_number));
        assertEquals("쏘나타 흰색", text(chat.findViewById(R.id.mycar_image_layout), R.id.mycar_info));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.mycar_btn_fill_info).getVisibility());
        // The last message, from the opponent, shows in the left bubble with the name in the
        // room's color.
        View last = row(chat.recyclerView, 30);
        assertEquals(Color.parseColor("#3366CC"), ((TextView) last.findViewById(R.id.nameText)).getCurrentTextColor());
        assertEquals(View.VISIBLE, last.findViewById(R.id.leftMessageText).getVisibility());

        chat.inputField.setText("내일 오전에 가능할까요?");
        // The second click lands while the first send is in flight and only toasts "전송중 입니다.". One
        // message is sent, so the count rises from 31 to 32 and the input is cleared.
        chat.sendButton.performClick();
        chat.sendButton.performClick();
        assertEquals("전송중 입니다.", ShadowToast.getTextOfLatestToast());
        StartTestSupport.waitFor(() -> chat.inputField.length() == 0 && chat.messages.size() == 32, 20000);
        ChatMessage sent = chat.messages.get(31);
        assertTrue(sent.mine);
        assertEquals("내일 오전에 가능할까요?", sent.text);
        // The own message is marked mine and shows in the right bubble.
        assertEquals(View.VISIBLE, row(chat.recyclerView, 31).findViewById(R.id.rightMessageText).getVisibility());

        // Opening the room read it: the list counts no unread message in it any more.
        assertNull(listedCount(id));
    }

    /** A row that held a message without text shows the next message it is bound to. */
    @Test
    public void aRowOfAnEmptyMessageShowsTheNextMessage() throws Exception {
        ParseUser user = StartTestSupport.signUpCustomer();
        String id = "room" + System.nanoTime();
        String row = room(user, id, new JSONObject().put("name", "오기사"));
        // The first stored message has empty text.
        say(row, id, "");
        say(row, id, "도착했습니다");
        ChatActivity chat = openRoom(id).get();
        RecyclerView.Adapter adapter = chat.recyclerView.getAdapter();
        // One holder is bound twice, as a recycled row would be: bound to the empty message it
        // hides, and bound to the next message it must show again, so binding has to reset
        // visibility.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(chat.recyclerView, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    @Test
    public void sendingTakesFocusWhenEmptyAndToastsAFailure() throws Exception {
        ParseUser user = StartTestSupport.signUpCustomer();
        String id = "room" + System.nanoTime();
        room(user, id, new JSONObject().put("name", "최기사"));
        ChatActivity chat = openRoom(id).get();

        // With nothing typed, send only moves focus to the input and starts no send.
        chat.sendButton.performClick();
        assertTrue(chat.inputField.hasFocus());
        assertFalse(chat.sending);

        // Whitespace alone is not treated as empty: a send starts and fails, a toast shows, and
        // the text stays in the input.
        chat.inputField.setText("   ");
        chat.sendButton.performClick();
        StartTestSupport.waitFor(() -> !chat.sending, 20000);
        assertEquals("메시지를 보내지 못했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("   ", chat.inputField.getText().toString());
    }

    @Test
    public void aRoomThatCannotLoadShowsTheDialogAndCloses() throws Exception {
        StartTestSupport.signUpCustomer();
        // An opponentId that no ChatRoom row has.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("com.calnotix.dangjib.chatRoom", "missing" + System.nanoTime());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The failed load shows mycar_auth_dialog_fail_message; dismissing it and running the main
        // looper finishes the activity.
        StartTestSupport.waitFor(() -> chat.getString(R.string.mycar_auth_dialog_fail_message).equals(dialogMessage()), 20000);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theOtherSidesMessagesArriveLiveAndAfterTheFeedReconnects() throws Exception {
        ParseUser user = StartTestSupport.signUpCustomer();
        String id = "room" + System.nanoTime();
        String row = room(user, id, new JSONObject().put("name", "정기사"));
        say(row, id, "안녕하세요");
        ChatActivity chat = openRoom(id).get();
        settle(); // once the feed's reload of the first page has landed, what the feed hands on is read

        // Each message stored while the feed is open reaches the screen without a reload, taking
        // the count from 1 to 2, then to 3.
        say(row, id, "지금 출발합니다");
        StartTestSupport.waitFor(() -> chat.messages.size() == 2, 20000);
        assertEquals("지금 출발합니다", chat.messages.get(1).text);
        say(row, id, "길이 막히네요");
        StartTestSupport.waitFor(() -> chat.messages.size() == 3, 20000);
        // Messages that arrive live while the room is open leave no unread count in the list.
        assertNull(listedCount(id));

        // Cuts the feed's socket by hand, then stores a message while it is down. Idling the main
        // looper for a second runs delayed work due within that second before the test waits for
        // the fourth message, which arrives as the other side's.
        ApiManager.getInstance().getRealtimeClient().listener.socket.cancel();
        say(row, id, "10분 뒤 도착해요");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartTestSupport.waitFor(() -> chat.messages.size() == 4, 20000);
        assertEquals("10분 뒤 도착해요", chat.messages.get(3).text);
        assertFalse(chat.messages.get(3).mine);
    }

    @Test
    public void theFeedOfALeftRoomClosesSoTheNextUsersRoomGetsItsOwn() throws Exception {
        // Two customers each get a ChatRoom row with the same opponentId, one after the other.
        String id = "room" + System.nanoTime();
        String firstRow = room(StartTestSupport.signUpCustomer(), id, new JSONObject().put("name", "정기사"));
        ActivityController<ChatActivity> left = openRoom(id);
        settle();
        // The first user's room is destroyed before signing out, which must close its feed.
        left.destroy();
        StartTestSupport.signOut();
        String secondRow = room(StartTestSupport.signUpCustomer(), id, new JSONObject().put("name", "정기사"));
        ChatActivity chat = openRoom(id).get();
        settle();

        // A message goes into each row; only the second user's may reach the open room.
        say(firstRow, id, "첫 고객님께");
        say(secondRow, id, "둘째 고객님께");
        StartTestSupport.waitFor(() -> chat.messages.size() > 0, 20000);
        // After the first arrival, another half second on the main looper gives a stray message
        // from the first row time to land before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, chat.messages.size());
        assertEquals("둘째 고객님께", chat.messages.get(0).text);
    }

    @Test
    public void aPushForTheOpenRoomIsPostedOnlyOnceTheRoomIsPaused() throws Exception {
        ParseUser user = StartTestSupport.signUpCustomer();
        String id = "room" + System.nanoTime();
        room(user, id, new JSONObject().put("name", "한기사"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("com.calnotix.dangjib.chatRoom", id);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Waits only for chatRoom: the room must be loaded before the push arrives so it can be
        // recognised as the open one.
        StartTestSupport.waitFor(() -> controller.get().chatRoom != null, 20000);
        Bundle push = new Bundle();
        push.putString("data", new JSONObject().put("type", "chat").put("opponentId", id).put("alert", "곧 도착합니다").toString());
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        // While the room with that opponentId is resumed, a chat push for it posts nothing. Once
        // the room is paused, the same push posts a notification tagged with the room id, whose
        // text is the alert.
        service.onMessageReceived(new RemoteMessage(push));
        assertEquals(0, shadowOf(manager).size());
        controller.pause();
        service.onMessageReceived(new RemoteMessage(push));
        assertEquals("곧 도착합니다", shadowOf(manager).getNotification(id, 15449422).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Opens the room by opponentId and waits until both its message list and its ChatRoom are
     * loaded.
     */
    private static ActivityController<ChatActivity> openRoom(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("com.calnotix.dangjib.chatRoom", id);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        StartTestSupport.waitFor(() -> controller.get().messages != null && controller.get().chatRoom != null, 20000);
        return controller;
    }

    /** Lets the room's feed open and its reload of the first page land. */
    private static void settle() throws Exception {
        // Waits on the wall clock rather than on a server condition: at least one second passes,
        // within waitFor's 5 second limit.
        long end = System.currentTimeMillis() + 1000;
        StartTestSupport.waitFor(() -> System.currentTimeMillis() > end, 5000);
    }

    /** The room list's unread count of the room, reloaded; null when it holds no unread message. */
    private static String listedCount(String id) throws Exception {
        // Starts a sync of the shared room list and waits until its loading flag clears. The first
        // listed room must have this id, which holds when the user has a single room, and isUnread
        // must agree with count being set.
        ApiManager manager = ApiManager.getInstance();
        manager.startSync();
        StartTestSupport.waitFor(() -> !manager.loading.get(), 20000);
        ChatRoom listed = manager.rooms.get(0);
        assertEquals(id, listed.id);
        assertEquals(listed.count != null, listed.isUnread());
        return listed.count;
    }

    /** The message of the dialog shown last, while it shows. */
    private static String dialogMessage() {
        // Null when no dialog has shown or the latest was dismissed, so waitFor keeps polling.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** The row at position, laid out. */
    private static View row(RecyclerView recyclerView, int position) {
        // Scrolls to the position and lays the list out at a fixed 480 by 800 size, so the row at
        // that position gets a holder.
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A ChatRoom row of the user, which the app knows by id; returns its objectId. */
    private static String room(ParseUser user, String id, JSONObject fields) throws Exception {
        // Ties the row to the user by pointer and gives it id as opponentId, the key the app opens
        // it by; the returned objectId is what say() needs.
        return StartTestSupport.create("ChatRoom", fields.put("user", StartTestSupport.pointer("_User", user.getObjectId())).put("opponentId", id));
    }

    /** A message stored in the room (by objectId), from senderId. */
    private static void say(String room, String senderId, String text) throws Exception {
        // Posted directly to the server rather than through the app, so it reaches the screen only
        // through a load or the realtime feed.
        StartTestSupport.request("POST", "classes/ChatMessage", new JSONObject().put("text", text).put("senderId", senderId)
                .put("room", StartTestSupport.pointer("ChatRoom", room)));
    }
}
