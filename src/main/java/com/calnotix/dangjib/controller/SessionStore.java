package com.calnotix.dangjib.controller;

/**
 * Holds the realtime chat address (the secondary URL) and the chat room whose first page of
 * messages was loaded last.
 */
public final class SessionStore {
    public String url;
    public Listener listener;

    public final class Listener {
        public String value;

        /**
         * Records roomId as the room currently open.
         */
        public final void setValue(String roomId) {
            this.value = roomId;
        }
    }
}
