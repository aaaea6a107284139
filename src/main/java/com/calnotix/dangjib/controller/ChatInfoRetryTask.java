/*
 * Runnable that repeats a chat room info request. It calls fetchChatInfo again on the api held by
 * retryCallback, for the same room and callback, with the attempt raised by one and the delay
 * doubled.
 */
package com.calnotix.dangjib.controller;

import handlers.LinkDialogCallback;

public final class ChatInfoRetryTask implements Runnable {
    @Override
    public final void run() {
        // For example, attempt 1 with 500 ms leads to a new request carrying attempt 2 and 1000
        // ms.
        this.retryCallback.api.fetchChatInfo(this.roomId, this.callback, this.attempt + 1, this.delayMillis * 2L);
    }

    public final ChatRetryCallback retryCallback;
    public final String roomId;
    public final LinkDialogCallback callback;
    public final int attempt;
    public final long delayMillis;

    public ChatInfoRetryTask(ChatRetryCallback chatRetryCallback, String roomId, LinkDialogCallback callback, int attempt, long delayMillis) {
        this.retryCallback = chatRetryCallback;
        this.roomId = roomId;
        this.callback = callback;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }
}
