/*
 * Groups the app's REST calls behind one Retrofit instance. Three inner managers cover chat, app
 * store review, and configuration and session. Each creates its Retrofit service interface on
 * first use and caches it, then starts an asynchronous call. The reply goes to a retry callback
 * that holds the attempt count and delay, so a retry re-enters the same manager method with new
 * values. The static nested classes are Gson request and response shapes whose SerializedName
 * values fix the JSON keys. retrofit has to be assigned before any manager method runs, since
 * every service is created from it.
 */
package com.calnotix.dangjib.controller;

import handlers.LinkDialogCallback;
import data.ChatMessage;
import data.ChatRoom;
import session.SessionManager;
import location.ReviewStateListener;
import push.TokenCallback;
import listener.SendFailureHandler;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class DangjibApi {
    /**
     * Assigned from outside. Each service interface is created from it at that service's first
     * use, not when this object is constructed.
     */
    public Retrofit retrofit;
    public ConfigManager configManager;
    /**
     * Unlike chatManager, neither this nor configManager is created by any getter in this class;
     * they are used as assigned.
     */
    public AppStoreManager appStoreManager;
    public ChatManager chatManager;

    public static boolean isSuccessful(Response resp) {
        // True only when resp.isSuccessful() holds and resp.body() is non-null, so callers may read
        // resp.body() once this returns true.
        return resp.isSuccessful() && resp.body() != null;
    }

    /**
     * Creates the manager on the first call and returns the same instance afterwards. Because
     * ChatManager is an inner class, it reaches this object's retrofit.
     */
    public final ChatManager getChatManager() {
        if (this.chatManager == null) {
            this.chatManager = new ChatManager();
        }
        return this.chatManager;
    }

    public final class ChatManager {
        public ChatApi chatService;

        /**
         * Built once per manager and reused, so every chat call goes through one proxy.
         */
        public final ChatApi getChatService() {
            if (this.chatService == null) {
                this.chatService = DangjibApi.this.retrofit.create(ChatApi.class);
            }
            return this.chatService;
        }

        /**
         * Starts GET chat/{id}/info. ChatRetryCallback receives this manager, the room id, the
         * attempt and the delay so a failed call can be repeated. ChatInfoRetryTask repeats it
         * with attempt plus one and double the delay, for example 2 and 2000 ms after 1 and 1000
         * ms.
         */
        public final void fetchChatInfo(final String roomId, final LinkDialogCallback callback, final int attempt, final long delayMillis) { this.getChatService().fetchChatRoomInfo(roomId).enqueue(new ChatRetryCallback(this, callback, attempt, roomId, delayMillis)); }

        public final void sendMessage(final String roomId, final String message, final SendFailureHandler callback, final int attempt, final long delayMillis) {
            ChatApi service = this.getChatService();
            // The text is sent as a JSON object with one text key, posted to chat/{id}.
            MessageBody body = new MessageBody();
            body.text = message;

            Call<SendResult> call = service.postMessage(roomId, body);
            // SendRetryCallback keeps the room id and message as well as the attempt and delay. A
            // repeated send can therefore post the same text again.
            SendRetryCallback listener = new SendRetryCallback(this, callback, attempt, roomId, message, delayMillis);
            call.enqueue(listener);
        }

        /**
         * Reply of GET chat/{id}/info, with the room at result.roomInfo. Gson leaves result null
         * when the JSON has no result key.
         */
        public static final class ChatInfoResponse {
            @SerializedName("success")
            public boolean success;

            @SerializedName("message")
            public String message;

            @SerializedName("result")
            public DangjibApi.ChatManager.ChatInfoResponse.ChatInfoResult result;

            public static final class ChatInfoResult {
                @SerializedName("roomInfo")
                public ChatRoom roomInfo;

            }
        }

        /**
         * Reply of GET chat. It uses ok and error where the other chat replies use success and
         * message. RoomListCallback reads error from the error body on failure.
         */
        public static final class RoomListResponse {
            @SerializedName("ok")
            public boolean ok;

            @SerializedName("error")
            public String error;

            @SerializedName("rooms")
            public ArrayList<ChatRoom> rooms;

            @SerializedName("unread")
            public UnreadInfo unread;
            /**
             * RoomListCallback copies these three values field by field into a separate
             * PageInfo.
             */
            public static final class UnreadInfo {
                @SerializedName("count")
                public int count;

                @SerializedName("max")
                public int max;

                @SerializedName("maxLabel")
                public String maxLabel;

            }
        }

        /**
         * Reply of GET chat/{id}. Its next value has the same name as the next query parameter
         * that fetchChatList sends.
         */
        public static final class ChatListResponse {
            @SerializedName("success")
            public boolean success;

            @SerializedName("message")
            public String message;

            @SerializedName("result")
            public DangjibApi.ChatManager.ChatListResponse.ChatListResult result;

            public static final class ChatListResult {
                @SerializedName("chats")
                public ArrayList<ChatMessage> chats;

                @SerializedName("next")
                public String next;

            }
        }

        /**
         * Reply of POST chat/{id}, holding only a success flag and a message.
         */
        public static final class SendResult {
            @SerializedName("success")
            public boolean success;

            @SerializedName("message")
            public String message;

        }

        public static final class MessageBody {
            @SerializedName("text")
            public String text;
        }
    }

    /**
     * Paths are relative to the Retrofit base URL. Retrofit fills {id} from the annotated roomId
     * argument and URL-encodes it.
     */
    public interface ChatApi {
        /**
         * Retrofit leaves a null next out of the query string, so passing null sends no next
         * parameter.
         */
        @GET("chat/{id}")
        Call<DangjibApi.ChatManager.ChatListResponse> fetchChatList(@Path("id") String roomId, @Query("next") String next);

        @GET("chat/{id}/info")
        Call<DangjibApi.ChatManager.ChatInfoResponse> fetchChatRoomInfo(@Path("id") String roomId);

        @GET("chat")
        Call<DangjibApi.ChatManager.RoomListResponse> fetchRooms();

        @POST("chat/{id}")
        Call<DangjibApi.ChatManager.SendResult> postMessage(@Path("id") String roomId, @Body DangjibApi.ChatManager.MessageBody body);
    }

    public final class AppStoreManager {
        public AppStoreApi appStoreService;

        /**
         * Wraps state in a new ReviewRequest on every call. ReviewRetryCallback keeps state,
         * attempt and delay, so after a network failure ReviewRetryTask can call this method again
         * with attempt plus one and twice the delay.
         */
        public final void submitReview(final String state, final ReviewStateListener listener, final int attempt, final long delayMillis) {
            ReviewRequest body = new ReviewRequest();
            body.state = state;
            // The service is created on the first submit and cached in appStoreService.
            if (this.appStoreService == null) {
                this.appStoreService = DangjibApi.this.retrofit.create(AppStoreApi.class);
            }

            Call call = this.appStoreService.postReviewHistory(body);
            call.enqueue(new ReviewRetryCallback(this, listener, attempt, state, delayMillis));
        }

        /**
         * Serialized as a JSON object with a single state key. The field is package-private and
         * written here only by submitReview.
         */
        public static final class ReviewRequest {
            @SerializedName("state")
            String state;

        }
    }

    public interface AppStoreApi {
        @POST("dangjib/appstore/review/history")
        Call<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> postReviewHistory(@Body DangjibApi.AppStoreManager.ReviewRequest body);
    }

    /**
     * Envelope shared by several replies: a success flag plus a result whose type must extend
     * ApiResult, so every result carries at least message. The fields are package-private and set
     * by Gson through reflection.
     */
    public static class ApiResponse<T extends ApiResponse.ApiResult> {
        @SerializedName("success")
        boolean success;

        @SerializedName("result")
        T result;

        public static class ApiResult {
            @SerializedName("message")
            String message;
        }
    }

    /**
     * Wraps ConfigApi. Like ChatManager, it creates the Retrofit service on first use through
     * getConfigService and then reuses it.
     */
    public final class ConfigManager {
        public ConfigApi configService;

        public final ConfigApi getConfigService() {
            if (this.configService == null) {
                this.configService = DangjibApi.this.retrofit.create(ConfigApi.class);
            }
            return this.configService;
        }

        /**
         * The outcome goes to SessionRetryCallback together with receiver, attempt and delay.
         */
        public final void fetchSession(final ErrorReporter receiver, final int attempt, final long delayMillis) {
            this.getConfigService().fetchSession().enqueue(new SessionRetryCallback(this, receiver, attempt, delayMillis));
        }

        /**
         * Posts the device token and hands the same token, attempt and delay to TokenRetryCallback.
         */
        public final void registerDeviceToken(final String token, final TokenCallback callback, final int attempt, final long delayMillis) {
            TokenRequest body = new TokenRequest();
            body.deviceToken = token;

            Call call = this.getConfigService().fetchToken(body);
            call.enqueue(new TokenRetryCallback(this, callback, attempt, token, delayMillis));
        }

        /**
         * Gson resolves T from this subclass's generic superclass. result is therefore read as
         * SessionResult, with sessionToken and user besides message.
         */
        public static final class SessionResponse extends ApiResponse<SessionResponse.SessionResult> {
            public static final class SessionResult extends ApiResponse.ApiResult {
                @SerializedName("sessionToken")
                String sessionToken;

                @SerializedName("user")
                SessionManager.SessionUser user;
            }
        }

        /**
         * Reply of POST dangjib/configure. It carries update store links, an app store popup flag,
         * an installation id and a list of tabs, each holding a url and an html string.
         */
        public static final class ConfigResponse extends ApiResponse<ConfigResponse.ConfigResult> {
            public static final class ConfigResult extends ApiResponse.ApiResult {
                @SerializedName("update")
                UpdateInfo update;

                @SerializedName("appStorePopup")
                boolean appStorePopup;

                @SerializedName("installationId")
                String installationId;

                @SerializedName("tabs")
                ArrayList<ConfigTab> tabs;
                public static final class ConfigTab {
                    @SerializedName("url")
                    public String url;

                    @SerializedName("html")
                    public String html;

                }
                public static final class UpdateInfo {
                    @SerializedName("market")
                    public String market;

                    @SerializedName("fallback")
                    public String fallback;

                }
            }
        }

        public static final class TokenRequest {
            @SerializedName("deviceToken")
            String deviceToken;

        }

        /**
         * Body of POST dangjib/configure: a nested device description plus locale, time zone, adid
         * and parseVersion strings.
         */
        public static final class ConfigRequest {
            @SerializedName("deviceInfo")
            DeviceInfo deviceInfo;

            @SerializedName("localeIdentifier")
            String localeIdentifier;

            @SerializedName("timeZone")
            String timeZone;

            @SerializedName("adid")
            String adid;

            @SerializedName("parseVersion")
            String parseVersion;

            /**
             * Device snapshot made of OS version data, build properties, WebView package details
             * and a timestamp sent as a string.
             */
            public static final class DeviceInfo {
                @SerializedName("version")
                VersionInfo version;

                @SerializedName("build")
                BuildInfo build;

                @SerializedName("webView")
                WebViewInfo webView;

                @SerializedName("timestamp")
                String timestamp;

                public static final class WebViewInfo {
                    @SerializedName("firstInstallTime")
                    String firstInstallTime;

                    @SerializedName("lastUpdateTime")
                    String lastUpdateTime;

                    @SerializedName("packageName")
                    String packageName;

                    @SerializedName("versionName")
                    String versionName;

                    @SerializedName("versionCode")
                    long versionCode;
                }

                public static final class BuildInfo {
                    @SerializedName("board")
                    String board;

                    @SerializedName("bootloader")
                    String bootloader;

                    @SerializedName("host")
                    String host;

                    @SerializedName("display")
                    String display;

                    @SerializedName("manufacturer")
                    String manufacturer;

                    @SerializedName("model")
                    String model;

                    @SerializedName("radio")
                    String radio;

                    @SerializedName("cpu")
                    CpuInfo cpu;

                    @SerializedName("hardware")
                    String hardware;

                    @SerializedName("fingerprint")
                    String fingerprint;

                    @SerializedName("time")
                    long time;

                    @SerializedName("user")
                    String user;

                    /**
                     * The Java names differ from the JSON keys because 32_bit_abis and 64_bit_abis
                     * start with a digit and can't be Java identifiers.
                     */
                    public static final class CpuInfo {
                        @SerializedName("abis")
                        List<String> abis;

                        @SerializedName("32_bit_abis")
                        List<String> bit32Abis;

                        @SerializedName("64_bit_abis")
                        List<String> bit64Abis;

                    }
                }

                /**
                 * SerializedName maps the camel-case fields to snake-case keys such as sdk_int and
                 * security_patch.
                 */
                public static final class VersionInfo {
                    @SerializedName("sdk_int")
                    int sdkInt;

                    @SerializedName("release")
                    String release;

                    @SerializedName("base_os")
                    String baseOs;

                    @SerializedName("codename")
                    String codename;

                    @SerializedName("security_patch")
                    String securityPatch;

                }
            }
        }
    }

    /**
     * fetchToken shares the plain ApiResponse<ApiResult> reply type with
     * AppStoreApi.postReviewHistory. fetchSession and configure use their own subclasses with
     * typed results.
     */
    public interface ConfigApi {
        @GET("dangjib/session")
        Call<ConfigManager.SessionResponse> fetchSession();

        @POST("common/token")
        Call<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> fetchToken(@Body ConfigManager.TokenRequest body);

        @POST("dangjib/configure")
        Call<ConfigManager.ConfigResponse> configure(@Body ConfigManager.ConfigRequest body);
    }
}
