/*
 * Keeps one shared ApiManager that builds a Retrofit-backed DangjibApi and a RealtimeClient on
 * first use and stores each through an AtomicReference. It also holds the room list, page info and
 * listener maps that callbacks in this package read. getInstance fills baseUrl and secondaryUrl
 * from string resources whenever they are empty, so the Parse application context must be
 * available before the first call. loadPages and startSync start asynchronous requests whose retry
 * callbacks report back through PendingCallback or RoomListUpdater. startSync uses the loading
 * flag, so a second sync cannot start until the first one clears it.
 */
package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.google.gson.Gson;
import com.parse.Parse;

import data.ChatMessage;
import data.ChatRoom;
import data.PageInfo;
import app.callbacks.BadgeUpdater;
import app.chat.ChatListFragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of the API client, realtime client, page state and listeners. Obtain it
 * through getInstance.
 */
public final class ApiManager {
    /**
     * Empty when SingletonHolder creates it; getApiController fills it once, and later calls reuse
     * the stored DangjibApi.
     */
    public AtomicReference<DangjibApi> apiRef;
    public String baseUrl;
    public BadgeUpdater badgeUpdater;
    /**
     * Set by startSync when a sync begins and cleared by RoomListUpdater.onError; while it is
     * true, startSync returns without doing anything.
     */
    public AtomicBoolean loading;
    /**
     * Set to null by RoomListUpdater.onError.
     */
    public ArrayList<ChatRoom> rooms;
    public HashMap<String, Boolean> activeRooms;
    /**
     * ListDispatchCallback looks a listener up here by its key. If the map is null or has no entry
     * for the key, the page result is dropped.
     */
    public HashMap<String, ItemListener> roomListeners;
    /**
     * Read by getCurrentIndex and getPageLabel; null gives 0 and null from them.
     */
    public PageInfo pageInfo;
    public ChatListFragmentCallback progressListener;
    public String secondaryUrl;
    public AtomicReference<RealtimeClient> realtimeRef;

    public interface ItemListener {
        void onItem(ChatMessage chatMessage);

        void onList(String next, ArrayList messages);
    }

    /**
     * Errors arrive as t with null messages and next, as PendingCallback.fail shows.
     */
    public interface ResultCallback {
        void onResult(ArrayList<ChatMessage> messages, String next, Throwable t);
    }

    /**
     * Java runs this static initializer once, on first access, under class-initialization locking,
     * so every caller shares one instance whose atomics already exist.
     */
    public static final class SingletonHolder {
        public static final ApiManager INSTANCE;

        static {
            ApiManager manager = new ApiManager();
            manager.apiRef = new AtomicReference<>();
            manager.realtimeRef = new AtomicReference<>();
            manager.loading = new AtomicBoolean(false);
            INSTANCE = manager;
        }
    }

    /**
     * Each URL is read from resources only while it is null or empty; a non-empty value assigned
     * earlier is kept.
     */
    public static ApiManager getInstance() {
        ApiManager instance = SingletonHolder.INSTANCE;
        if (TextUtils.isEmpty(instance.baseUrl)) {
            instance.baseUrl = Parse.getApplicationContext().getString(R.string.api_base_url);
        }
        if (TextUtils.isEmpty(instance.secondaryUrl)) {
            instance.secondaryUrl = Parse.getApplicationContext().getString(R.string.api_secondary_url);
        }
        return instance;
    }

    /**
     * Builds a DangjibApi whose Retrofit client uses Gson conversion and an OkHttp client carrying
     * HeaderInterceptor, then tries to publish it. If no instance is stored yet and baseUrl is
     * empty, this throws IllegalStateException.
     */
    public final DangjibApi getApiController() {
        AtomicReference<DangjibApi> atomicReference = this.apiRef;
        if (atomicReference.get() == null) {
            String url = this.baseUrl;
            DangjibApi dangjibApi = new DangjibApi();
            // Only a DangjibApi without a retrofit gets one built here.
            if (dangjibApi.retrofit == null) {
                if (TextUtils.isEmpty(url)) {
                    throw new IllegalStateException("baseUrl is not defined in ApiController.");
                }
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(url);
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(new HeaderInterceptor());
                builder.client(clientBuilder.build());
                // Callbacks run on the main thread, as Retrofit does by itself on a device.
                builder.callbackExecutor(ContextCompat.getMainExecutor(Parse.getApplicationContext()));
                dangjibApi.retrofit = builder.build();
            }
            // Another thread may have published its instance first; keep that one.
            while (!atomicReference.compareAndSet(null, dangjibApi)) {
                if (atomicReference.get() != null) {
                    break;
                }
            }
        }
        // Reads the reference again instead of returning dangjibApi, so every caller gets the
        // single published instance.
        return this.apiRef.get();
    }

    /**
     * Note the order: PendingCallback takes next before roomId. Retries start at count 0 with a
     * 1000 ms wait.
     */
    public final void loadPages(String roomId, String next, ResultCallback callback) {
        DangjibApi.ChatManager chatManager = getApiController().getChatManager();
        PendingCallback pending = new PendingCallback(this, next, roomId, callback);
        // The callback carries roomId and next, so a retry repeats the same fetchChatList call.
        // Starting at 1000 ms, the retry waits run 1000, 2000, 4000 and 8000 ms, then the fifth
        // failure is reported.
        chatManager.getChatService().fetchChatList(roomId, next).enqueue(new PagesRetryCallback(chatManager, pending, 0, roomId, next, 1000L));
    }

    /**
     * Uses the same publish-once pattern as getApiController. The client's url is copied from
     * secondaryUrl when the client is created, so a later change to secondaryUrl does not reach a
     * stored client.
     */
    public final RealtimeClient getRealtimeClient() {
        AtomicReference<RealtimeClient> atomicReference = this.realtimeRef;
        if (atomicReference.get() == null) {
            String url = this.secondaryUrl;
            RealtimeClient realtimeClient = new RealtimeClient();
            realtimeClient.url = url;
            // If another thread stored its client first, the one built here is dropped.
            while (!atomicReference.compareAndSet(null, realtimeClient)) {
                if (atomicReference.get() != null) {
                    break;
                }
            }
        }
        return this.realtimeRef.get();
    }

    /**
     * Returns current capped at total, or 0 when there is no page info or current is not above
     * zero. For example, current 7 with total 5 gives 5, and current 3 with total 5 gives 3.
     */
    public final int getCurrentIndex() {
        PageInfo pageInfo = this.pageInfo;
        if (pageInfo != null) {
            int current = pageInfo.current;
            if (current > 0) {
                return current > pageInfo.total ? pageInfo.total : current;
            }
        }
        return 0;
    }

    /**
     * Returns current as text while it is within total, and the stored label once current exceeds
     * total. For example, current 3 with total 5 gives "3", and current 6 with total 5 gives
     * label; null when there is no page info or current is not positive.
     */
    public final String getPageLabel() {
        PageInfo pageInfo = this.pageInfo;
        if (pageInfo != null) {
            int current = pageInfo.current;
            if (current > 0) {
                return current <= pageInfo.total ? String.valueOf(current) : pageInfo.label;
            }
        }
        return null;
    }

    public final void startSync() {
        // Returns early while a sync is in flight; the flag is checked and set in one step. The
        // error handler below clears the flag.
        if (!this.loading.compareAndSet(false, true)) {
            return;
        }
        DangjibApi.ChatManager chatManager = getApiController().getChatManager();
        RoomListUpdater errorHandler = new RoomListUpdater();
        // Retries of fetchRooms start at count 0 with a 1000 ms wait. RoomListCallback gets the
        // handler that resets the shared state on error.
        chatManager.getChatService().fetchRooms().enqueue(new RoomListCallback(chatManager, errorHandler, 0, 1000L));
    }

    /**
     * Error handler of startSync. RoomListCallback reaches this manager through outer.
     */
    public final class RoomListUpdater {
        public final ApiManager outer = ApiManager.this;

        /**
         * Clears rooms and tells the progress listener and badge updater that nothing loaded. It
         * resets loading last, so a new startSync can only begin after the listeners have been
         * notified.
         */
        public final void onError(Throwable throwable) {
            ApiManager.this.rooms = null;
            if (ApiManager.this.progressListener != null) {
                ApiManager.this.progressListener.onChatsLoaded(null);
            }
            if (ApiManager.this.badgeUpdater != null) {
                ApiManager.this.badgeUpdater.updateBadge(0, null);
            }
            ApiManager.this.loading.set(false);
        }
    }
}
