/*
 * Retrofit callback for the chat room list fetch. On a successful reply with ok set, it stores the
 * rooms and an unread summary on the ApiManager reached through the RoomListUpdater, notifies the
 * chat list listener and badge updater when present, and clears the loading flag. A failed reply
 * sends the server's error text, or a fixed message, to the updater's onError. Network failures
 * are retried through RoomListRetryTask with attempt plus one and double the delay until attempt
 * reaches 4. After that the failure goes to onError.
 */
package com.calnotix.dangjib.controller;

import app.callbacks.BadgeUpdater;
import app.chat.ChatListFragmentCallback;

import com.google.gson.Gson;

import data.ChatRoom;
import data.PageInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RoomListCallback implements Callback<DangjibApi.ChatManager.RoomListResponse> {
    @Override
    public final void onResponse(Call<DangjibApi.ChatManager.RoomListResponse> call, Response<DangjibApi.ChatManager.RoomListResponse> res) {
        DangjibApi.ChatManager.RoomListResponse body;
        ApiManager.RoomListUpdater loader = callback;
        String message;
        // res.body() is read only after isSuccessful passes, which guarantees it is non-null.
        if (DangjibApi.isSuccessful(res) && (body = res.body()).ok) {
            ArrayList<ChatRoom> rooms = body.rooms;

            if (body.unread != null) {
                // Unread counts are copied into a new PageInfo. Without an unread block,
                // pageInfo is reset to null rather than left from an earlier load.
                PageInfo unread = new PageInfo();
                unread.current = body.unread.count;
                unread.total = body.unread.max;
                unread.label = body.unread.maxLabel;
                loader.outer.pageInfo = unread;
            } else {
                loader.outer.pageInfo = null;
            }

            ApiManager outer = loader.outer;
            // pageInfo and rooms are set before the listeners run, so whatever they read from
            // outer reflects this response.
            outer.rooms = rooms;
            ChatListFragmentCallback progressListener = outer.progressListener;
            if (progressListener != null) {
                progressListener.onChatsLoaded(rooms);
            }
            BadgeUpdater badgeUpdater = outer.badgeUpdater;
            if (badgeUpdater != null) {
                String pageLabel = outer.getPageLabel();
                int currentIndex = outer.getCurrentIndex();
                badgeUpdater.updateBadge(currentIndex, pageLabel);
            }

            // In this class loading is cleared only on the success path; the error paths hand
            // control to onError instead.
            outer.loading.set(false);

        } else {
            // This fallback stays when the error body is absent or can't be read. If the body
            // parses but has no error key, message becomes null.
            message = "오류가 발생했습니다.";
            try {
                String jsonStr = res.errorBody().string();
                DangjibApi.ChatManager.RoomListResponse errorBody = new Gson().fromJson(jsonStr, DangjibApi.ChatManager.RoomListResponse.class);

                message = errorBody.error;
            } catch (Exception ignored) {
            }
            loader.onError(new Throwable(message));
        }
    }

    @Override
    public final void onFailure(Call<DangjibApi.ChatManager.RoomListResponse> call, Throwable t) {
        ApiManager.RoomListUpdater loader = this.callback;
        // For example, attempt 3 with 8000 ms waits 8000 ms and then retries as attempt 4 carrying
        // 16000 ms. A failure at attempt 4 goes to onError with the network exception.
        if (this.attempt < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            Runnable retry = new RoomListRetryTask(this, loader, this.attempt, this.delayMillis);

            executor.schedule(retry, this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        } else {
            loader.onError(t);
        }
    }

    public final ApiManager.RoomListUpdater callback;
    public final int attempt;
    /**
     * Kept so RoomListRetryTask can reissue fetchRooms through the same ChatManager.
     */
    public final DangjibApi.ChatManager chatManager;
    public final long delayMillis;

    public RoomListCallback(DangjibApi.ChatManager chatManager, ApiManager.RoomListUpdater callback, int attempt, long delayMillis) {
        this.chatManager = chatManager;
        this.callback = callback;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }
}
