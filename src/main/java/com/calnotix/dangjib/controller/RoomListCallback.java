package com.calnotix.dangjib.controller;

import app.callbacks.BadgeUpdater;
import app.chat.ChatListFragmentCallback;

import com.google.gson.Gson;

import data.ChatRoom;
import com.calnotix.dangjib.controller.UnreadInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Loads the room list into the ApiManager behind callback. Network failures are retried with
 * doubling delays.
 */
public final class RoomListCallback implements k5.d_2<DangjibApi.ChatManager.RoomListResponse> {
    @Override
    public final void a(k5.b_2<DangjibApi.ChatManager.RoomListResponse> call, k5.y_2<DangjibApi.ChatManager.RoomListResponse> res) {
        DangjibApi.ChatManager.RoomListResponse chatRes;
        ApiManager.RoomListUpdater loader = callback;
        String message;
        // res.b is assigned only after isSuccessful passes, which guarantees it is non-null.
        if (DangjibApi.isSuccessful(res) && (chatRes = res.b).ok) {
            ArrayList<ChatRoom> rooms = chatRes.rooms;

            if (chatRes.unread != null) {
                // Unread counts are copied into a new UnreadInfo. Without an unread block,
                // pageInfo is reset to null rather than left from an earlier load.
                UnreadInfo _unread = new UnreadInfo(0);
                int _unreadCount = chatRes.unread.count;
                int _unreadMaxIdx = chatRes.unread.max;
                String _unreadCountLabel = chatRes.unread.maxLabel;
                _unread.count = _unreadCount;
                _unread.max = _unreadMaxIdx;
                _unread.maxLabel = _unreadCountLabel;
                loader.outer.pageInfo = _unread;
            } else {
                loader.outer.pageInfo = null;
            }

            ApiManager outer = loader.outer;
            // pageInfo and items are set before the listeners run, so whatever they read from
            // outer reflects this response.
            outer.items = rooms;
            ChatListFragmentCallback progressListener1 = outer.progressListener;
            if (progressListener1 != null) {
                progressListener1.onChatsLoaded(rooms);
            }
            BadgeUpdater completionListener = outer.completionListener;
            if (completionListener != null) {
                String pageLabel = outer.getPageLabel();
                int currentIndex = outer.getCurrentIndex();
                completionListener.updateBadge(currentIndex, pageLabel);
            }

            // Cleared after both listeners have been notified.
            outer.loading.set(false);

        } else {
            // Fallback text, kept when the error body cannot be read or parsed.
            message = "오류가 발생했습니다.";
            try {
                String jsonStr = res.c.n();
                DangjibApi.ChatManager.RoomListResponse chatErrResJson = (DangjibApi.ChatManager.RoomListResponse) new Gson().d(DangjibApi.ChatManager.RoomListResponse.class, jsonStr);

                // A body that parses but lacks an error field sets message to null.
                message = chatErrResJson.error;
            } catch (Exception ignored) {
            }
            loader.onError(new Throwable(message));
        }
    }

    @Override
    public final void b(k5.b_2<DangjibApi.ChatManager.RoomListResponse> call, Throwable t) {
        int currentAttempt = this.attempt;

        ApiManager.RoomListUpdater loader = this.callback;
        // Only attempts 0 to 3 are retried. For example, from attempt 0 with 500 ms the waits are
        // 500, 1000, 2000 and 4000 ms, and the failure at attempt 4 goes to onError.
        if (currentAttempt < 4) {
            ScheduledExecutorService chatRoomRetry = Executors.newSingleThreadScheduledExecutor();
            Runnable chatRoomRecall = new RoomListRetryTask(this, loader, this.attempt, this.delayMillis);

            chatRoomRetry.schedule(chatRoomRecall, this.delayMillis, TimeUnit.MILLISECONDS);
        } else {
            loader.onError(t);
        }
    }

    public final ApiManager.RoomListUpdater callback;
    public final int attempt;
    public final DangjibApi.ChatManager chatManager;
    public final long delayMillis;

    public RoomListCallback(DangjibApi.ChatManager chatManager, ApiManager.RoomListUpdater callback, int attempt, long delayMillis) {
        this.chatManager = chatManager;
        this.callback = callback;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }
}
