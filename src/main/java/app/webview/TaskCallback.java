/*
 * One class serves three unrelated callbacks, and each one reads the two untyped fields as
 * different types. As a component factory it wraps another factory's creation in a trace section.
 * As a location-settings success listener it either reports that GPS is unusable to the page or
 * starts location updates. As a task continuation it fills in the chat's car details once loading
 * ends. Callers must give target and payload the types that the chosen callback casts to, or the
 * cast throws.
 */
package app.webview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.chat.ChatDialogDismissListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.ui.WebViewFragment;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import app.chat.ChatLoadedRunnable;

public final class TaskCallback implements OnSuccessListener, Continuation, ComponentFactory {

    /**
     * Holds a trace section name, a web view fragment or a chat activity, depending on the
     * callback.
     */
    public final Object target;
    /**
     * Holds a Component, a Context or the loading dialog, paired with target's role.
     */
    public final Object payload;

    public TaskCallback(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object create(ComponentContainer result) {
        String sectionName = (String) target;
        Component component = (Component) payload;
        // endSection in finally keeps the trace sections balanced even when the wrapped factory
        // throws.
        try {
            Trace.beginSection(sectionName);
            return component.getFactory().create(result);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void onSuccess(Object result) {
        LocationSettingsResponse response = (LocationSettingsResponse) result;
        WebViewFragment host = (WebViewFragment) target;
        // When GPS is unusable, each pending error script is called once with GPS_UNAVAILABLE and
        // then cleared, so it cannot fire again.
        if (!response.getLocationSettingsStates().isGpsUsable()) {
            if (!TextUtils.isEmpty(host.gpsGetErrorScript)) {
                host.callJs(host.webView, host.gpsGetErrorScript, "GPS_UNAVAILABLE");
                host.gpsGetErrorScript = null;
            }
            if (!TextUtils.isEmpty(host.gpsOnErrorScript)) {
                host.callJs(host.webView, host.gpsOnErrorScript, "GPS_UNAVAILABLE");
                host.gpsOnErrorScript = null;
            }
            return;
        }
        Context context = (Context) payload;
        // Updates start only once fine location is granted, and request code 3 identifies this
        // request in the permission result.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            host.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
        } else {
            // The client is created on first use and reused on later calls.
            if (host.locationClient == null) {
                host.locationClient = LocationServices.getFusedLocationProviderClient(context);
            }
            // Updates go to the fragment's location callback on the main looper.
            host.locationClient.requestLocationUpdates(WebViewFragment.createLocationRequest(), host.locationCallback, Looper.getMainLooper());
        }
    }

    @Override
    public Object then(Task task) {
        ChatActivity host = (ChatActivity) target;
        MaterialDialog dialog = (MaterialDialog) payload;

        // The loading dialog is dismissed first, on both success and failure.
        dialog.dismiss();
        if (task.isSuccessful()) {
            // Without a chat room, only the scroll and post below run.
            if (host.chatRoom != null) {
                TextView plateNumberInput = host.findViewById(R.id.mycar_option_button_group).findViewById(R.id.mycar_license_plate_number);
                plateNumberInput.setText(host.chatRoom.plateNumber);
                if (!TextUtils.isEmpty(host.chatRoom.carInfo)) {
                    TextView carInfoInput = host.findViewById(R.id.mycar_info);
                    carInfoInput.setText(host.chatRoom.carInfo);
                } else {
                    // With no car info, the car image area is hidden.
                    host.findViewById(R.id.mycar_image_layout).setVisibility(View.GONE);
                }

                // When no more info is required, the fill-info and owner-consent buttons are
                // hidden and the success message is shown.
                if (!host.chatRoom.infoRequired) {
                    host.findViewById(R.id.mycar_btn_fill_info).setVisibility(View.GONE);
                    host.findViewById(R.id.mycar_btn_get_owner_agree).setVisibility(View.GONE);
                    host.findViewById(R.id.mycar_info_success_message_layout).setVisibility(View.VISIBLE);
                }
            }

            // Scrolls to the last message, then queues ChatLoadedRunnable to run later on the
            // list's message queue.
            host.recyclerView.scrollToPosition(host.messages.size() - 1);
            host.recyclerView.post(new ChatLoadedRunnable(host));
            return null;
        }

        // On failure a dialog shows the auth failure message, and its dismiss listener is bound to
        // the activity.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(host);
        dialogBuilder.title(R.string.mycar_auth_dialog_title);
        dialogBuilder.content(R.string.mycar_auth_dialog_fail_message);
        dialogBuilder.dismissListener(new ChatDialogDismissListener(host));
        dialogBuilder.show();
        return null;
    }
}
