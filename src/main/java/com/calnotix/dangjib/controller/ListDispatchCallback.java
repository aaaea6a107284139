/*
 * Routes a successful page of chat messages to the ItemListener registered under its key in the
 * manager's roomListeners map. Errors are ignored, and nothing happens if the map is null or has
 * no listener for the key.
 */
package com.calnotix.dangjib.controller;

import data.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListDispatchCallback implements ApiManager.ResultCallback {
    public final CallbackOwner owner;
    public final String key;

    public ListDispatchCallback(CallbackOwner owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResult(ArrayList<ChatMessage> chatMessages, String next, Throwable t) {
        if (t == null) {
            HashMap<String, ApiManager.ItemListener> listeners = this.owner.manager.roomListeners;
            if (listeners == null) {
                return;
            }
            ApiManager.ItemListener listener = listeners.get(this.key);
            if (listener != null) {
                listener.onList(next, chatMessages);
            }
        }
    }
}
