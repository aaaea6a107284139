// Stand-in for the Kakao ad tracker (com.kakao.ad:tracker), not served here: an ad service, so it
// only keeps whether it was initialised and takes the events the app sends, letting the app run.
package com.kakao.ad.tracker;

import android.content.Context;
import android.util.Log;

import com.kakao.ad.common.json.Event;

public final class KakaoAdTracker {

    private static final KakaoAdTracker instance = new KakaoAdTracker();
    private static boolean initialized;

    public static KakaoAdTracker getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void init(Context context, String trackId) {
        initialized = true;
    }

    public void sendEvent(Event event) {
        Log.d("KakaoAdTracker", "sendEvent " + event.getClass().getSimpleName() + " " + event.tag);
    }
}
