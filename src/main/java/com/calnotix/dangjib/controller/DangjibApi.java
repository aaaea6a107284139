package com.calnotix.dangjib.controller;

import chatroom.ChatInfoCallback;
import data.ChatMessage;
import data.ChatRoom;
import data.SessionManager;
import location.LocationPriority;
import push.TokenCallback;
import widget.SpinnerTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the request interfaces and per-area managers. Every service is built from retrofit, which
 * must be assigned before a manager first builds one.
 */
public final class DangjibApi {
    public k5.z_2 retrofit;
    public ConfigManager configManager;
    public AppStoreManager appStoreManager;
    public ChatManager chatManager;

    public static boolean isSuccessful(k5.y_2 resp) {
        // True only when resp.a.g() holds and resp.b is non-null, so callers may read resp.b once
        // this returns true.
        return resp.a.g() && resp.b != null;
    }

    public final ChatManager getChatManager() {
        // Built once on first call, then reused.
        if (this.chatManager == null) {
            this.chatManager = new ChatManager();
        }
        return this.chatManager;
    }

    /**
     * An inner class, so it reads retrofit from the enclosing DangjibApi instance.
     */
    public final class ChatManager {
        public ChatApi chatService;

        public final ChatApi getChatService() {
            // Created on first use and cached for later calls.
            if (this.chatService == null) {
                this.chatService = DangjibApi.this.retrofit.b(ChatApi.class);
            }
            return this.chatService;
        }

        /**
         * Outcome and retries are handled by ChatRetryCallback. ChatInfoRetryTask calls this
         * method again with attempt plus one and the delay doubled.
         */
        public final void fetchChatInfo(final String roomId, final ChatInfoCallback callback, final int attempt, final long delayMillis) { this.getChatService().fetchChatRoomInfo(roomId).m(new ChatRetryCallback(this, callback, attempt, roomId, delayMillis)); }

        public final void sendMessage(final String roomId, final String message, final SpinnerTouchListener callback, final int attempt, final long delayMillis) {
            ChatApi service = this.getChatService();
            MessageBody body = new MessageBody();
            body.text = message;

            k5.b_2<SendResult> call = service.postMessage(roomId, body);
            // The callback receives roomId, message, attempt and delay, everything needed to issue
            // the same send again.
            LoadRetryCallback listener = new LoadRetryCallback(this, callback, attempt, roomId, message, delayMillis);
            call.m(listener);
        }

        /**
         * Response for fetchChatRoomInfo.
         */
        public final class ChatInfoResponse {
            @A3.b_2("success")
            public boolean success;

            @A3.b_2("message")
            public String message;

            @A3.b_2("result")
            public DangjibApi.ChatManager.ChatInfoResponse.ChatInfoResult result;

            public final class ChatInfoResult {
                @A3.b_2("roomInfo")
                public ChatRoom roomInfo;

            }
        }

        /**
         * Response for fetchRooms. Unlike the other responses it uses ok and error instead of
         * success and message, and RoomListCallback checks ok before reading rooms.
         */
        public final class RoomListResponse {
            @A3.b_2("ok")
            public boolean ok;

            @A3.b_2("error")
            public String error;

            @A3.b_2("rooms")
            public ArrayList<ChatRoom> rooms;

            @A3.b_2("unread")
            public UnreadInfo unread;
            /**
             * RoomListCallback copies these three values field by field into a separate
             * UnreadInfo.
             */
            public final class UnreadInfo {
                @A3.b_2("count")
                public int count;

                @A3.b_2("max")
                public int max;

                @A3.b_2("maxLabel")
                public String maxLabel;

            }
        }

        /**
         * Response for fetchChatList, holding a batch of chats and a next value.
         */
        public final class ChatListResponse {
            @A3.b_2("success")
            public boolean success;

            @A3.b_2("message")
            public String message;

            @A3.b_2("result")
            public DangjibApi.ChatManager.ChatListResponse.ChatListResult result;

            public final class ChatListResult {
                @A3.b_2("chats")
                public ArrayList<ChatMessage> chats;

                @A3.b_2("next")
                public String next;

            }
        }

        /**
         * Response for postMessage, carrying nothing beyond success and message.
         */
        public final class SendResult {
            @A3.b_2("success")
            public boolean success;

            @A3.b_2("message")
            public String message;

        }

        /**
         * Request body for postMessage, holding only the text.
         */
        public final class MessageBody {
            @A3.b_2("text")
            public String text;
        }
    }

    public interface ChatApi {
        /**
         * fetchChatList and postMessage share the same path template.
         */
        @m5.f_2("chat/{id}")
        k5.b_2<DangjibApi.ChatManager.ChatListResponse> fetchChatList(@m5.s_2("id") String roomId, @m5.t_2("next") String next);

        @m5.f_2("chat/{id}/info")
        k5.b_2<DangjibApi.ChatManager.ChatInfoResponse> fetchChatRoomInfo(@m5.s_2("id") String roomId);

        @m5.f_2("chat")
        k5.b_2<DangjibApi.ChatManager.RoomListResponse> fetchRooms();

        @m5.o_2("chat/{id}")
        k5.b_2<DangjibApi.ChatManager.SendResult> postMessage(@m5.s_2("id") String roomId, @m5.a_2 DangjibApi.ChatManager.MessageBody body);
    }

    public final class AppStoreManager {
        public AppStoreApi reviewHistory;

        /**
         * Builds the review request and sends it. ReviewRetryTask calls this again after a network
         * failure, with attempt plus one and the delay doubled.
         */
        public final void submitReview(final String state, final LocationPriority listener, final int attempt, final long delayMillis) {
            ReviewRequest body = new ReviewRequest();
            body.state = state;
            // The service is created on the first submit and cached in reviewHistory.
            if (this.reviewHistory == null) {
                this.reviewHistory = DangjibApi.this.retrofit.b(AppStoreApi.class);
            }

            k5.b_2 call = this.reviewHistory.postReviewHistory(body);
            call.m(new ReviewRetryCallback(this, listener, attempt, state, delayMillis));
        }

        /**
         * Request body carrying only the review state string.
         */
        public final class ReviewRequest {
            @A3.b_2("state")
            String state;

        }
    }

    public interface AppStoreApi {
        @m5.o_2("dangjib/appstore/review/history")
        k5.b_2<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> postReviewHistory(@m5.a_2 DangjibApi.AppStoreManager.ReviewRequest body);
    }

    /**
     * Shared envelope: a success flag plus a result whose type extends ApiResult, so every result
     * carries at least a message.
     */
    public static class ApiResponse<T extends ApiResponse.ApiResult> {
        @A3.b_2("success")
        boolean success;

        @A3.b_2("result")
        T result;

        public static class ApiResult {
            @A3.b_2("message")
            String message;
        }
    }

    public final class ConfigManager {
        public ConfigApi configService;

        public final ConfigApi getConfigService() {
            if (this.configService == null) {
                this.configService = DangjibApi.this.retrofit.b(ConfigApi.class);
            }
            return this.configService;
        }

        /**
         * The outcome goes to ItemRetryCallback together with receiver, attempt and delay.
         */
        public final void fetchSession(final ErrorReporter receiver, final int attempt, final long delayMillis) {
            this.getConfigService().fetchSession().m(new ItemRetryCallback(this, receiver, attempt, delayMillis));
        }

        /**
         * Posts the device token and hands the same token, attempt and delay to ListRetryCallback.
         */
        public final void registerDeviceToken(final String token, final TokenCallback callback, final int attempt, final long delayMillis) {
            TokenRequest body = new TokenRequest();
            body.deviceToken = token;

            k5.b_2 call = this.getConfigService().fetchToken(body);
            call.m(new ListRetryCallback(this, callback, attempt, token, delayMillis));
        }

        /**
         * Session envelope whose result adds sessionToken and user alongside the message.
         */
        public final class SessionResponse extends ApiResponse<SessionResponse.SessionResult> {
            public final class SessionResult extends ApiResponse.ApiResult {
                @A3.b_2("sessionToken")
                String sessionToken;

                @A3.b_2("user")
                SessionManager.SessionUser user;
            }
        }

        /**
         * Configuration envelope. Its result adds update links, an app-store popup flag, an
         * installation id and a list of tabs, each with url and html.
         */
        public final class ConfigResponse extends ApiResponse<ConfigResponse.ConfigResult> {
            public final class ConfigResult extends ApiResponse.ApiResult {
                @A3.b_2("update")
                UpdateInfo update;

                @A3.b_2("appStorePopup")
                boolean appStorePopup;

                @A3.b_2("installationId")
                String installationId;

                @A3.b_2("tabs")
                ArrayList<ConfigTab> tabs;
                public final class ConfigTab {
                    @A3.b_2("url")
                    public String url;

                    @A3.b_2("html")
                    public String html;

                }
                public final class UpdateInfo {
                    @A3.b_2("market")
                    public String market;

                    @A3.b_2("fallback")
                    public String fallback;

                }
            }
        }

        public final class TokenRequest {
            @A3.b_2("deviceToken")
            String deviceToken;

        }

        /**
         * Request body for configure, describing the device, locale, time zone, adid and
         * parseVersion.
         */
        public final class ConfigRequest {
            @A3.b_2("deviceInfo")
            DeviceInfo deviceInfo;

            @A3.b_2("localeIdentifier")
            String localeIdentifier;

            @A3.b_2("timeZone")
            String timeZone;

            @A3.b_2("adid")
            String adid;

            @A3.b_2("parseVersion")
            String parseVersion;

            /**
             * Device details: OS version, build properties, package info, and a timestamp kept as
             * a string.
             */
            public final class DeviceInfo {
                @A3.b_2("version")
                VersionInfo version;

                @A3.b_2("build")
                BuildInfo build;

                @A3.b_2("webView")
                WebViewInfo webView;

                @A3.b_2("timestamp")
                String timestamp;

                public final class WebViewInfo {
                    @A3.b_2("firstInstallTime")
                    String firstInstallTime;

                    @A3.b_2("lastUpdateTime")
                    String lastUpdateTime;

                    @A3.b_2("packageName")
                    String packageName;

                    @A3.b_2("versionName")
                    String versionName;

                    @A3.b_2("versionCode")
                    long versionCode;
                }

                public final class BuildInfo {
                    @A3.b_2("board")
                    String board;

                    @A3.b_2("bootloader")
                    String bootloader;

                    @A3.b_2("host")
                    String host;

                    @A3.b_2("display")
                    String display;

                    @A3.b_2("manufacturer")
                    String manufacturer;

                    @A3.b_2("model")
                    String model;

                    @A3.b_2("radio")
                    String radio;

                    @A3.b_2("cpu")
                    CpuInfo cpu;

                    @A3.b_2("hardware")
                    String hardware;

                    @A3.b_2("fingerprint")
                    String fingerprint;

                    @A3.b_2("time")
                    long time;

                    @A3.b_2("user")
                    String user;

                    /**
                     * ABI lists, split into all ABIs, 32-bit only and 64-bit only.
                     */
                    public final class CpuInfo {
                        @A3.b_2("abis")
                        List<String> abis;

                        @A3.b_2("32_bit_abis")
                        List<String> bit32Abis;

                        @A3.b_2("64_bit_abis")
                        List<String> bit64Abis;

                    }
                }

                public final class VersionInfo {
                    @A3.b_2("sdk_int")
                    int sdkInt;

                    @A3.b_2("release")
                    String release;

                    @A3.b_2("base_os")
                    String baseOs;

                    @A3.b_2("codename")
                    String codename;

                    @A3.b_2("security_patch")
                    String securityPatch;

                }
            }
        }
    }

    public interface ConfigApi {
        @m5.f_2("dangjib/session")
        k5.b_2<ConfigManager.SessionResponse> fetchSession();

        /**
         * Posts a TokenRequest. The reply is the plain envelope carrying only a message.
         */
        @m5.o_2("common/token")
        k5.b_2<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> fetchToken(@m5.a_2 ConfigManager.TokenRequest body);

        /**
         * Sends a ConfigRequest and returns a ConfigResponse.
         */
        @m5.o_2("dangjib/configure")
        k5.b_2<ConfigManager.ConfigResponse> configure(@m5.a_2 ConfigManager.ConfigRequest body);
    }
}
