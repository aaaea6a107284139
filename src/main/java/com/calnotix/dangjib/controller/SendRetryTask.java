/*
 * Retries sending a chat message by calling sendMessage again with the same room, text and failure
 * handler, counting one more retry and doubling the delay.
 */
package com.calnotix.dangjib.controller;

import listener.SendFailureHandler;

public final class SendRetryTask implements Runnable {
    public final long delayMillis;
    public final String roomId;
    public final SendRetryCallback owner;
    public final String text;
    public final int retryCount;
    public final SendFailureHandler callback;

    public SendRetryTask(SendRetryCallback owner, String roomId, String text, SendFailureHandler callback, int retryCount, long delayMillis) {
        this.owner = owner;
        this.roomId = roomId;
        this.text = text;
        this.callback = callback;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        // Nothing here caps either value; for example, retryCount 0 and delayMillis 1000 become 1
        // and 2000, then 2 and 4000.
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        this.owner.api.sendMessage(this.roomId, this.text, this.callback, nextRetry, nextDelay);
    }
}
