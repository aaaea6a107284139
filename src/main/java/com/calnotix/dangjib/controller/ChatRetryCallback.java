/*
 * Handles one attempt to fetch a chat room's info. A successful body with a result stores roomInfo
 * on the ChatActivity held by the LinkDialogHandler and completes its TaskCompletionSource with
 * null. Any other response fails the LinkDialogCallback with a message from the error body. A
 * network failure schedules ChatInfoRetryTask with the current count and delay, up to four times.
 */
package com.calnotix.dangjib.controller;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import app.callbacks.LinkDialogHandler;
import handlers.LinkDialogCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChatRetryCallback implements Callback<DangjibApi.ChatManager.ChatInfoResponse> {
    public final DangjibApi.ChatManager api;
    public final LinkDialogCallback callback;
    public final long delayMillis;
    public final String roomId;
    public final int retryCount;

    public ChatRetryCallback(DangjibApi.ChatManager chatManager, LinkDialogCallback callback, int retryCount, String roomId, long delayMillis) {
        this.api = chatManager;
        this.callback = callback;
        this.retryCount = retryCount;
        this.roomId = roomId;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onResponse(Call<DangjibApi.ChatManager.ChatInfoResponse> call, Response<DangjibApi.ChatManager.ChatInfoResponse> response) {
        // A success flag of false or a missing result falls through to the error path below.
        if (DangjibApi.isSuccessful(response) && response.body().success) {
            DangjibApi.ChatManager.ChatInfoResponse.ChatInfoResult result = response.body().result;
            if (result != null) {
                LinkDialogHandler handler = this.callback.target;
                ((ChatActivity) handler.target).chatRoom = result.roomInfo;
                ((TaskCompletionSource) handler.payload).setResult(null);
                return;
            }
        }
        String message = "오류가 발생했습니다.";
        // Parses the error body as a ChatInfoResponse for its message. Any exception, including
        // one from a missing error body, keeps the default text.
        try {
            String parsed = new Gson().fromJson(response.errorBody().string(), DangjibApi.ChatManager.ChatInfoResponse.class).message;
            if (parsed != null) {
                message = parsed;
            }
        } catch (Exception unused) {
        }
        this.callback.fail(new Throwable(message));
    }

    @Override
    public void onFailure(Call<DangjibApi.ChatManager.ChatInfoResponse> call, Throwable t) {
        // Retry up to four times; the task doubles the delay for the next attempt.
        if (this.retryCount < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new ChatInfoRetryTask(this, this.roomId, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        } else {
            this.callback.fail(t);
        }
    }
}
