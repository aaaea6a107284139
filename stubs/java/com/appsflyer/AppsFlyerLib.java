// Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer:af-android-sdk): the served 6.12.2 fails in
// init under Robolectric on optional referrer libraries that are not served. An attribution
// service, so it only lets the app run; no network.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.deeplink.DeepLinkListener;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionDataListener, Context context) {
        return this;
    }

    public void start(Context context) {
    }

    public void subscribeForDeepLink(DeepLinkListener deepLinkListener) {
    }

    public void setOneLinkCustomDomain(String... domains) {
    }
}
