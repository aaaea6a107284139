/*
 * Runnable that repeats the room list request. It reuses the ChatManager of the failed
 * RoomListCallback, calls fetchRooms again and enqueues a fresh RoomListCallback for the same
 * updater with attempt plus one and double the delay.
 */
package com.calnotix.dangjib.controller;

import retrofit2.Call;

public final class RoomListRetryTask implements Runnable {
    @Override
    public final void run() {
        DangjibApi.ChatManager chatManager = this.retryCallback.chatManager;

        DangjibApi.ChatApi service = chatManager.getChatService();
        Call<DangjibApi.ChatManager.RoomListResponse> call = service.fetchRooms();
        RoomListCallback listener = new RoomListCallback(chatManager, this.callback, this.attempt + 1, this.delayMillis * 2);

        call.enqueue(listener);
    }

    /**
     * Only its chatManager is read. The attempt and delay come from this task's own fields, so a
     * chain of retries keeps advancing them.
     */
    public final RoomListCallback retryCallback;
    public final ApiManager.RoomListUpdater callback;
    public final int attempt;
    public final long delayMillis;

    public RoomListRetryTask(RoomListCallback roomListCallback, ApiManager.RoomListUpdater callback, int attempt, long delayMillis) {
        this.retryCallback = roomListCallback;
        this.callback = callback;
        this.attempt = attempt;
        this.delayMillis = delayMillis;
    }
}
