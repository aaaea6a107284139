/*
 * Handles one attempt to send a chat message. A response that fails or reports success false fails
 * the SendFailureHandler with a message from the error body; on success, the handler's target gets
 * onError(null). Network failures reschedule SendRetryTask with the same room and text up to four
 * times, after which the Throwable goes to fail.
 */
package com.calnotix.dangjib.controller;

import com.google.gson.Gson;

import listener.SendFailureHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SendRetryCallback implements Callback<DangjibApi.ChatManager.SendResult> {
    public final DangjibApi.ChatManager api;
    public final SendFailureHandler callback;
    public final long delayMillis;
    public final String roomId;
    public final int retryCount;
    public final String text;

    public SendRetryCallback(DangjibApi.ChatManager chatManager, SendFailureHandler callback, int retryCount, String roomId, String text, long delayMillis) {
        this.api = chatManager;
        this.callback = callback;
        this.retryCount = retryCount;
        this.roomId = roomId;
        this.text = text;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onResponse(Call<DangjibApi.ChatManager.SendResult> call, Response<DangjibApi.ChatManager.SendResult> response) {
        // When no error body exists, the catch below keeps the default text.
        if (!DangjibApi.isSuccessful(response) || !response.body().success) {
            String message = "오류가 발생했습니다.";
            try {
                // The body is parsed as a ChatListResponse only to read its message field. Any
                // exception, or a body without the field, keeps the default text.
                String body = response.errorBody().string();
                String parsed = new Gson().fromJson(body, DangjibApi.ChatManager.ChatListResponse.class).message;
                if (parsed != null) {
                    message = parsed;
                }
            } catch (Exception ignored) {
            }
            this.callback.fail(new Throwable(message));
            return;
        }
        this.callback.target.onError(null);
    }

    @Override
    public final void onFailure(Call<DangjibApi.ChatManager.SendResult> call, Throwable t) {
        // Counts 0 to 3 reschedule after delayMillis; at count 4 the send stops and the failure is
        // reported.
        if (this.retryCount < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new SendRetryTask(this, this.roomId, this.text, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        } else {
            this.callback.fail(t);
        }
    }
}
