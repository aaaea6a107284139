package com.calnotix.dangjib.controller;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import data.ChatMessage;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The realtime chat client: holds the realtime address (the secondary URL) and keeps one WebSocket
 * subscribed to the chat room whose first page of messages was loaded last, until that room is left.
 */
public final class RealtimeClient {
    public String url;
    public Listener listener;

    /**
     * Hands each message of the subscribed room to the room's ItemListener on the main thread. Each
     * (re)connect reloads the first page into onList, so messages sent while the feed was down
     * still arrive; a dropped feed reconnects after a second while the room has a listener.
     */
    public final class Listener extends WebSocketListener {
        public String roomId;
        public WebSocket socket;
        public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Records roomId as the room currently open and subscribes to it, unless it already is or
         * the room was left before its page arrived.
         */
        public final void subscribe(String roomId) {
            if (socket != null && roomId.equals(this.roomId)) {
                return;
            }
            if (socket != null) {
                socket.cancel();
                socket = null;
            }
            this.roomId = roomId;
            if (roomListener() != null) {
                connect();
            }
        }

        /**
         * Closes the feed when roomId is the room it serves, as that room is left: the server
         * counts what the feed hands on as read, and the next room opens its own.
         */
        public final void close(String roomId) {
            if (socket != null && roomId.equals(this.roomId)) {
                socket.cancel();
                socket = null;
            }
        }

        public final void connect() {
            socket = client.newWebSocket(new Request.Builder().url(url + roomId).build(), this);
        }

        private ApiManager.ItemListener roomListener() {
            HashMap<String, ApiManager.ItemListener> listeners = ApiManager.getInstance().roomListeners;
            return listeners != null ? listeners.get(roomId) : null;
        }

        @Override
        public final void onOpen(WebSocket webSocket, Response response) {
            mainHandler.post(() -> {
                if (webSocket == socket) {
                    ApiManager manager = ApiManager.getInstance();
                    manager.loadPages(roomId, null, new ListDispatchCallback(new CallbackOwner(manager), roomId));
                }
            });
        }

        @Override
        public final void onMessage(WebSocket webSocket, String text) {
            ChatMessage message = new Gson().fromJson(text, ChatMessage.class);
            mainHandler.post(() -> {
                if (webSocket == socket && roomListener() != null) {
                    roomListener().onItem(message);
                }
            });
        }

        @Override
        public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
            mainHandler.postDelayed(() -> {
                if (webSocket == socket) {
                    if (roomListener() != null) {
                        connect();
                    } else {
                        socket = null;
                    }
                }
            }, 1000L);
        }
    }
}
