/*
 * Handles one attempt of the chat-page fetch started by ApiManager.loadPages. A successful body
 * with a result delivers its chats and next cursor to the PendingCallback's ResultCallback, and
 * any other response fails it with a message read from the error body. Network failures are
 * retried through PagesRetryTask with the same room and cursor. After count 4, the last Throwable
 * is passed to fail.
 */
package com.calnotix.dangjib.controller;

import com.google.gson.Gson;

import data.ChatMessage;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PagesRetryCallback implements Callback<DangjibApi.ChatManager.ChatListResponse> {
    public final DangjibApi.ChatManager api;
    public final PendingCallback handler;
    public final long delayMillis;
    public final String roomId;
    public final int retryCount;
    public final String next;

    public PagesRetryCallback(DangjibApi.ChatManager chatManager, PendingCallback handler, int retryCount, String roomId, String next, long delayMillis) {
        this.api = chatManager;
        this.handler = handler;
        this.retryCount = retryCount;
        this.roomId = roomId;
        this.next = next;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onResponse(Call<DangjibApi.ChatManager.ChatListResponse> call, Response<DangjibApi.ChatManager.ChatListResponse> response) {
        if (DangjibApi.isSuccessful(response) && response.body().success) {
            DangjibApi.ChatManager.ChatListResponse.ChatListResult result = response.body().result;
            if (result != null) {
                PendingCallback pending = this.handler;
                ArrayList<ChatMessage> chatList = result.chats;
                // This is the server's cursor for the following page. It can differ from
                // pending.next, which is the cursor this request was made with.
                String next = result.next;
                // The room id is pushed to the realtime client's listener only for the first page
                // (next is null). The listener is created on first use, and this happens before
                // the result is delivered.
                if (pending.next == null) {
                    RealtimeClient realtimeClient = pending.manager.getRealtimeClient();
                    if (realtimeClient.listener == null) {
                        realtimeClient.listener = realtimeClient.new Listener();
                    }
                    realtimeClient.listener.subscribe(pending.roomId);
                }
                pending.callback.onResult(chatList, next, null);
                return;
            }
        }
        // The error body is parsed as a ChatListResponse for its message; a missing body or bad
        // JSON leaves the default text.
        String message = "오류가 발생했습니다.";
        try {
            String parsed = new Gson().fromJson(response.errorBody().string(), DangjibApi.ChatManager.ChatListResponse.class).message;
            if (parsed != null) {
                message = parsed;
            }
        } catch (Exception unused) {
        }
        this.handler.fail(new Throwable(message));
    }

    @Override
    public final void onFailure(Call<DangjibApi.ChatManager.ChatListResponse> call, Throwable t) {
        // Counts 0 through 3 reschedule, so there are at most four retries; at count 4 the chain
        // ends with fail(t).
        if (this.retryCount < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new PagesRetryTask(this, this.roomId, this.next, this.handler, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        } else {
            this.handler.fail(t);
        }
    }
}
