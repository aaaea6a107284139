/*
 * Drives the fragment's gps bridge by sending its WebView to dangjib gps URLs, then reading the
 * JavaScript the fragment evaluates in reply. Locations enter through Robolectric's
 * LocationManager shadow. ShadowFusedLocationProviderClient hands GPS-provider locations to the
 * fused callback, and ShadowSettingsClient answers the settings check from whether that provider
 * is enabled. The instrumentedPackages entry makes Robolectric instrument the Play services
 * packages, so these shadows take effect. Each test sets the permission and GPS state before
 * opening the page.
 */
package com.calnotix.dangjib.ui;

import static com.calnotix.dangjib.ui.BridgeSupport.await;
import static com.calnotix.dangjib.ui.BridgeSupport.awaitScript;
import static com.calnotix.dangjib.ui.BridgeSupport.idle;
import static com.calnotix.dangjib.ui.BridgeSupport.navigate;
import static com.calnotix.dangjib.ui.BridgeSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.calnotix.dangjib.ui.playservices.ShadowFusedLocationProviderClient;
import com.calnotix.dangjib.ui.playservices.ShadowGoogleApi;
import com.calnotix.dangjib.ui.playservices.ShadowSettingsClient;

import org.json.JSONObject;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** gps/get, gps/on, gps/off: permission, location settings and the fused provider (stood in for by shadows). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSettingsClient.class, ShadowFusedLocationProviderClient.class, ShadowGoogleApi.class},
        instrumentedPackages = {"com.google.android.gms.location", "com.google.android.gms.common.api"})
public class GpsBridgeTest {

    private static final String PAGE = "http://127.0.0.1:1337/page.html";

    // Idles the main looper past the request interval and stamps the location with the clock after
    // that wait. The location therefore comes a full interval after the request or the previous
    // one. It is then delivered on the GPS provider, the only provider the fused shadow listens
    // to.
    private static void fix(double lat, double lng) {
        // The fused provider was asked for a fix every 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    // Reads the last script, expected as receiver("json") with the JSON's quotes escaped, and
    // returns its lat. Example: here("{\"lat\":37.5}") loses the 4-letter receiver plus (" in
    // front and ") at the end, leaving {\"lat\":37.5}. Unescaping the quotes gives {"lat":37.5},
    // so the result is 37.5. Only escaped quotes are undone.
    private static double lat(WebViewFragment fragment, String receiver) throws Exception {
        String js = shadowOf(fragment.webView).getLastEvaluatedJavascript();
        String json = js.substring(receiver.length() + 2, js.length() - 2).replace("\\\"", "\"");
        return new JSONObject(json).getDouble("lat");
    }

    @Test
    public void getSendsOneFixOnSendsEveryFixUntilOff() throws Exception {
        // With the permission granted and GPS on, the bridge reaches the fused client without the
        // permission and settings prompts that the other two tests answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WebViewFragment fragment = open(PAGE).get().webViewFragment;

        navigate(fragment, "https://dangjib/gps/get?receiver=here&error=noGps");
        // A location sent before requestLocationUpdates has registered its listener would reach no
        // one, so the test waits for the client first.
        await(() -> fragment.locationClient != null);
        fix(37.5, 127.0);
        assertEquals(37.5, lat(fragment, "here"), 0.0);
        assertNull(fragment.locationClient);

        navigate(fragment, "https://dangjib/gps/on?receiver=moved&error=noGps");
        await(() -> fragment.locationClient != null);
        fix(37.6, 127.0);
        assertEquals(37.6, lat(fragment, "moved"), 0.0);
        fix(37.7, 127.0);
        assertEquals(37.7, lat(fragment, "moved"), 0.0);

        navigate(fragment, "https://dangjib/gps/off?callback=stopped()");
        awaitScript(fragment, "stopped()");
        assertNull(fragment.locationClient);
        // removeLocationUpdates has unregistered the listener, so this location evaluates nothing
        // and the off callback stays the last script.
        fix(37.8, 127.0);
        assertEquals("stopped()", shadowOf(fragment.webView).getLastEvaluatedJavascript());
    }

    // Robolectric grants no permissions unless told to, so the bridge asks for
    // ACCESS_FINE_LOCATION. The test refuses, and the error function named in the URL must get
    // PERMISSION_DENIED.
    @Test
    public void aRefusedPermissionIsReported() {
        WebViewActivity activity = open(PAGE).get();
        WebViewFragment fragment = activity.webViewFragment;
        navigate(fragment, "https://dangjib/gps/get?receiver=here&error=noGps");
        // The one-element array lets the polling lambda keep the request it finds, since a lambda
        // can only capture effectively final locals.
        ShadowActivity.PermissionsRequest[] request = new ShadowActivity.PermissionsRequest[1];
        await(() -> null != (request[0] = shadowOf(activity).getLastRequestedPermission()));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request[0].requestedPermissions[0]);

        activity.onRequestPermissionsResult(request[0].requestCode, request[0].requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        awaitScript(fragment, "noGps(\"PERMISSION_DENIED\")");
    }

    @Test
    public void gpsOffAsksForTheSettingsAndADeclineIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        WebViewActivity activity = open(PAGE).get();
        WebViewFragment fragment = activity.webViewFragment;

        navigate(fragment, "https://dangjib/gps/get?receiver=here&error=noGps");
        ShadowActivity.IntentSenderRequest[] request = new ShadowActivity.IntentSenderRequest[1];
        await(() -> null != (request[0] = shadowOf(activity).getLastIntentSenderRequest()));
        assertNotNull(request[0].intentSender);

        // RESULT_CANCELED stands for the declined resolution and comes back under the request code
        // the activity used.
        shadowOf(activity).callOnActivityResult(request[0].requestCode, Activity.RESULT_CANCELED, null);
        awaitScript(fragment, "noGps(\"GPS_UNAVAILABLE\")");
    }
}
