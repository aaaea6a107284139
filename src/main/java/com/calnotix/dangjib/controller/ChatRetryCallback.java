package com.calnotix.dangjib.controller;

import com.google.gson.Gson;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import handlers.ChatInfoRequest;
import requests.RemoteCall;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Handles one chat-info attempt. retryCount is how many retries came before it, and each retry
 * gets a new callback carrying the next count and delay.
 */
public final class ChatRetryCallback implements k5.d_2<DangjibApi.ChatManager.ChatInfoResponse> {
    public final DangjibApi.ChatManager api;
    public final RemoteCall callback;
    public final long delayMillis;
    public final String query;
    public final int retryCount;

    public ChatRetryCallback(DangjibApi.ChatManager chatManager, RemoteCall remoteCall, int i, String str, long j) {
        this.api = chatManager;
        this.callback = remoteCall;
        this.retryCount = i;
        this.query = str;
        this.delayMillis = j;
    }

    @Override
    public void a(k5.b_2<DangjibApi.ChatManager.ChatInfoResponse> call, k5.y_2<DangjibApi.ChatManager.ChatInfoResponse> response) {
        // If the success flag is set but the result is null, execution falls through to the error
        // path below.
        if (DangjibApi.isSuccessful(response) && response.b.success) {
            DangjibApi.ChatManager.ChatInfoResponse.ChatInfoResult result = response.b.result;
            if (result != null) {
                ChatInfoRequest request = (ChatInfoRequest) this.callback.target;
                ((ChatActivity) request.activity).chatRoom = result.roomInfo;
                ((R1.g_2) request.task).b(null);
                return;
            }
        }
        // This default message is kept when parsing throws or the body gives no message.
        String message = "오류가 발생했습니다.";
        try {
            message = ((DangjibApi.ChatManager.ChatInfoResponse) new Gson().d(DangjibApi.ChatManager.ChatInfoResponse.class, response.c.n())).message;
        } catch (Exception unused) {
        }
        // Error responses are reported at once. Only the Throwable path below retries.
        this.callback.fail(new Throwable(message));
    }

    @Override
    public void b(k5.b_2<DangjibApi.ChatManager.ChatInfoResponse> call, Throwable t) {
        // Retry up to four times; the task doubles the delay for the next attempt.
        if (this.retryCount < 4) {
            Executors.newSingleThreadScheduledExecutor().schedule(new ChatInfoRetryTask(this, this.query, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
        } else {
            this.callback.fail(t);
        }
    }
}
