package com.calnotix.dangjib.controller;

/**
 * Runs one delayed retry of the chat-list fetch for PagesRetryCallback.
 */
public final class PagesRetryTask implements Runnable {
    public final long delayMillis;
    public final String firstArg;
    public final PendingCallback handler;
    public final String secondArg;
    public final int retryCount;
    public final PagesRetryCallback owner;

    public PagesRetryTask(PagesRetryCallback callback, String str, String str2, PendingCallback pendingCallback, int i, long j) {
        this.owner = callback;
        this.firstArg = str;
        this.secondArg = str2;
        this.handler = pendingCallback;
        this.retryCount = i;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        // The count and delay advance here, not in the callback. Starting at count 0 and 1000 ms,
        // this attempt ran after 1000 ms and the next one waits 2000 ms.
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        DangjibApi.ChatManager api = this.owner.api;
        DangjibApi.ChatApi service = api.getChatService();
        service.fetchChatList(this.firstArg, this.secondArg).enqueue(new PagesRetryCallback(api, this.handler, nextRetry, this.firstArg, this.secondArg, nextDelay));
    }
}
