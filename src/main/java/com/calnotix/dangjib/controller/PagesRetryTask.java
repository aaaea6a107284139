/*
 * Runnable that PagesRetryCallback schedules after a failed page fetch. It repeats fetchChatList
 * with the same room id and cursor through the ChatManager of the scheduling callback. The new
 * PagesRetryCallback keeps the same PendingCallback, raises the count by one and doubles the
 * delay; for example, count 2 with 4000 ms becomes count 3 with 8000 ms.
 */
package com.calnotix.dangjib.controller;

public final class PagesRetryTask implements Runnable {
    public final long delayMillis;
    public final String roomId;
    public final PendingCallback handler;
    public final String next;
    public final int retryCount;
    public final PagesRetryCallback owner;

    public PagesRetryTask(PagesRetryCallback owner, String roomId, String next, PendingCallback handler, int retryCount, long delayMillis) {
        this.owner = owner;
        this.roomId = roomId;
        this.next = next;
        this.handler = handler;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        DangjibApi.ChatManager api = this.owner.api;
        DangjibApi.ChatApi service = api.getChatService();
        service.fetchChatList(this.roomId, this.next).enqueue(new PagesRetryCallback(api, this.handler, nextRetry, this.roomId, this.next, nextDelay));
    }
}
