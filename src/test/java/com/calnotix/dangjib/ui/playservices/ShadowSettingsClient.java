/*
 * Reads the GPS and network providers' enabled state at each check, so a test must set them before
 * the bridge asks. Extending ShadowGoogleApi lets the client be built without Play services. The
 * failing path is what gives GpsBridgeTest an IntentSender request to decline.
 */
package com.calnotix.dangjib.ui.playservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services is not on this host: its location-settings check answers from the emulated
 * device's location providers, as Play services does. GPS on: success with the provider states.
 * GPS off: RESOLUTION_REQUIRED with a resolution that opens the location settings.
 */
@Implements(value = SettingsClient.class, isInAndroidSdk = false)
public class ShadowSettingsClient extends ShadowGoogleApi {

    @Implementation
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The network state only fills in the reported states; the outcome depends on GPS alone.
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps) {
            LocationSettingsResponse response = new LocationSettingsResponse();
            // The states follow the constructor's order: GPS usable, network usable as found, BLE
            // unusable, GPS present, network present, BLE absent.
            response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                    new LocationSettingsStates(true, network, false, true, true, false)));
            return Tasks.forResult(response);
        }
        // FLAG_IMMUTABLE states the PendingIntent's mutability, which Android 12 and later
        // require.
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        // ResolvableApiException.startResolutionForResult starts this PendingIntent's IntentSender
        // for a result, and the activity shadow records that request.
        return Tasks.forException(new ResolvableApiException(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution)));
    }
}
