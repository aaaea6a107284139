package app.reservation.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.appsflyer.internal.AFj1oSDK;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * One runnable type doing three jobs, chosen by kind: 0 updates the progress steps of a
 * reservation screen, 1 passes target to AFj1oSDK.a, and any other value treats target as
 * FirebaseMessaging. target must have the type that kind expects, or the cast throws
 * ClassCastException.
 */
public final class ReservationDispatchRunnable
implements Runnable {
  public final int kind;
  public final Object target;

  public ReservationDispatchRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
      {
        ReservationDetailActivity activity = (ReservationDetailActivity) target;
        int i = activity.reservation.getInt("progressSituation");
        // Values 0 to 3 index the four steps; 4 or higher leaves every step as it is.
        if (i < 4) {
          // Reset every step, then highlight the current one
          for (int j = 0; j < 4; j++) {
            activity.statusLabels[j].setBackgroundResource(2131230862);
            activity.statusLabels[j].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), 2131100445));
            activity.statusValues[j].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), 2131100445));
          }

          activity.statusLabels[i].setBackgroundResource(2131230859);
          activity.statusLabels[i].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), 2131100491));
          activity.statusValues[i].setTextColor(ContextCompat.getColor(activity.getApplicationContext(), 2131100485));
        }
        break;
      }
      case 1:
      {
        AFj1oSDK.a((AFj1oSDK) target);
        break;
      }
      default:
      {
        FirebaseMessaging messaging = (FirebaseMessaging) target;
        Context context = messaging.c;
        com.google.firebase.messaging.A_2.a(context);
        // Read once so the stored comparison and the sent request use the same value.
        boolean isProxyNotificationEnabled = messaging.g();
        // The proxy_retention setting is only synced on API 29 and later.
        if (Build.VERSION.SDK_INT >= 29) {
          SharedPreferences prefs = com.google.firebase.messaging.C_2.a(context);
          boolean hasProxyRetentionValue = (prefs.contains("proxy_retention")) && (prefs.getBoolean("proxy_retention", false) == isProxyNotificationEnabled);
          // Send the setting to the service only when the stored value is missing or different
          if (!hasProxyRetentionValue) {
            rpc.ClientConfig metadata = messaging.d.c;
            async.PendingTask task;
            // Older service versions get no request; the same callbacks then receive a failed task
            // with SERVICE_NOT_AVAILABLE.
            if (metadata.versionProvider.getVersion() >= 241100000) {
              Bundle request = new Bundle();
              request.putBoolean("proxy_retention", isProxyNotificationEnabled);
              rpc.ConnectionManager conn = rpc.ConnectionManager.getInstance(metadata.context);
              int requestId;
              // The id is taken under the connection's lock so two concurrent senders never share
              // a request id.
              synchronized (conn) {
                requestId = conn.nextRequestId++;
              }
              task = conn.send(new rpc.RequestMessage(requestId, 4, request));
            } else task = async.PendingTasks.forFailure(new IOException("SERVICE_NOT_AVAILABLE"));
            task.addCallbacks(new callback.SuccessListener(), new com.google.firebase.messaging.B_2(context, isProxyNotificationEnabled));
          }
        }
        if (messaging.g()) messaging.e();
        break;
      }
    }
  }
}
