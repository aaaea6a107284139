/*
 * Process-wide setup that runs when the application starts, before any activity. It initializes
 * Firebase, registers the Parse subclasses and then connects Parse using string resources, gives
 * DangjibException the resources for its error messages, creates two notification channels on API
 * 26 and up, and starts the Kakao ad tracker, FlareLane push and AppsFlyer with its deep-link
 * subscription. It also holds deepLinkUrl, a static slot that LauncherActivity fills when a
 * notification carries a link.
 */
package com.calnotix.dangjib;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.booking.review.CreditCard;
import app.booking.review.Consumer;
import app.booking.review.DayServiceProvider;
import app.booking.review.DayServiceProviderReview;
import app.booking.review.Event;
import app.booking.review.HouseCleaner;
import app.booking.review.HouseCleanerReview;
import app.booking.review.MoveCleanProvider;
import app.booking.review.MoveCleanProviderReview;
import app.booking.review.PayEntity;
import app.booking.review.Reservation;
import app.booking.review.ReservationListEntry;
import app.booking.review.Service;
import app.booking.review.ServiceRequest;
import app.booking.review.UserAccount;
import app.booking.review.WeeklyCleanRequest;

import app.callbacks.ChannelDescriptionHelper;
import app.callbacks.DeepLinkHandler;
import app.callbacks.EventChannelFactory;
import app.callbacks.MessengerChannelFactory;
import app.callbacks.NotificationChannelHelper;
import app.callbacks.NotificationLightHelper;

import listeners.ClickHandler;

import com.appsflyer.AppsFlyerLib;
import com.flarelane.FlareLane;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.google.firebase.FirebaseApp;
import com.parse.Parse;
import com.parse.ParseObject;
import com.calnotix.dangjib.model.DangjibException;

public final class MainApplication extends Application {
    /**
     * Static and unsynchronized; null until a launch carries a deep link, and this class never
     * resets it, so readers see the last link set in this process.
     */
    public static String deepLinkUrl = null;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Push (SplashActivity asks FirebaseMessaging for the token). FirebaseInitProvider does this
        // first where the host starts providers; then this call keeps that app.
        FirebaseApp.initializeApp(this);

        // Subclasses are registered before Parse.initialize below, as the Parse SDK expects, so
        // objects of these classes come back as the typed subclasses rather than plain
        // ParseObject.
        ParseObject.registerSubclass(CreditCard.class);

        ParseObject.registerSubclass(UserAccount.class);
        ParseObject.registerSubclass(Consumer.class);
        ParseObject.registerSubclass(HouseCleaner.class);
        ParseObject.registerSubclass(HouseCleanerReview.class);
        ParseObject.registerSubclass(MoveCleanProvider.class);
        ParseObject.registerSubclass(MoveCleanProviderReview.class);
        ParseObject.registerSubclass(DayServiceProvider.class);
        ParseObject.registerSubclass(DayServiceProviderReview.class);

        ParseObject.registerSubclass(ReservationListEntry.class);
        ParseObject.registerSubclass(Reservation.class);
        ParseObject.registerSubclass(PayEntity.class);

        ParseObject.registerSubclass(Service.class);
        ParseObject.registerSubclass(ServiceRequest.class);
        ParseObject.registerSubclass(WeeklyCleanRequest.class);

        ParseObject.registerSubclass(Event.class);

        // Application ID, client key and server address all come from string resources, so
        // pointing at another backend changes resources, not code.
        Parse.initialize(new Parse.Configuration.Builder(MainApplication.this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build()
        );

        // 에러메시지 얻기위한 리소스
        DangjibException.resources = getResources();
        // The fallback message is resolved once at startup and kept for later errors.
        DangjibException.fallbackMessage = DangjibException.getResourceString(R.string.default_error_msg);

        // 알림 채널: FirebaseMessagingService posts to "event" and "messenger".
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // Notification channels exist only from API 26; older versions skip this block.
            NotificationChannel eventChannel = EventChannelFactory.createEventChannel();
            ChannelDescriptionHelper.applyEventDescription(eventChannel);
            NotificationChannel messengerChannel = MessengerChannelFactory.createMessengerChannel();
            // Lights and vibration are set on each channel before it is registered, because once a
            // channel exists the system keeps those settings and a repeat
            // createNotificationChannel with the same ID does not change them.
            for (NotificationChannel channel : new NotificationChannel[]{eventChannel, messengerChannel}) {
                NotificationLightHelper.enableLights(channel);
                NotificationChannelHelper.enableVibration(channel);
                getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
        }

        // The web bridge sends its kakao/ad events only once the tracker is initialized.
        KakaoAdTracker.getInstance().init(this, getString(R.string.kakao_ad_track_id));

        FlareLane.initWithContext(this, getString(R.string.flarelane_project_id), true);
        FlareLane.setNotificationClickedHandler(new ClickHandler(2));

        // appsflyer
        AppsFlyerLib.getInstance().init(getString(R.string.apps_dev_key), null, MainApplication.this);

        // appsflyer deep link
        AppsFlyerLib.getInstance().start(this);
        // Deep links resolved by AppsFlyer go to DeepLinkHandler; the OneLink custom domain comes
        // from a string resource.
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkHandler());
        AppsFlyerLib.getInstance().setOneLinkCustomDomain(getString(R.string.apps_flyer_onelink_url));

    }
}
