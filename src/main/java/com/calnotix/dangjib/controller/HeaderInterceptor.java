/*
 * OkHttp interceptor that rebuilds each outgoing request with identification headers and then
 * passes it down the chain. The installation id, session token and app display name are added only
 * when non-empty. The application id and client key are read from string resources through the
 * Parse application context. The OS version comes from Build, and the device type, package
 * identifier and app versions are fixed values. header() replaces any earlier value under the same
 * name. Any exception, including a checked IOException from proceed, is rethrown unchanged.
 */
package com.calnotix.dangjib.controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.parse.DParseInstallation;
import com.parse.DParseUser;
import com.parse.Parse;
import com.calnotix.dangjib.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Request.Builder requestBuilder = chain.request().newBuilder();
            String installationId = DParseInstallation.getInstallationIdInternal();
            if (!TextUtils.isEmpty(installationId)) {
                requestBuilder.header("x-dangjib-installation-id", installationId);
            }
            String sessionToken = DParseUser.getCurrentSessionToken();
            if (!TextUtils.isEmpty(sessionToken)) {
                requestBuilder.header("x-dangjib-session-token", sessionToken);
            }
            String appName = DParseInstallation.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                // The display name is URL-encoded as UTF-8 because OkHttp rejects header values
                // with characters outside printable ASCII. A name in a non-Latin script would
                // otherwise fail the request.
                requestBuilder.header("x-dangjib-app-display-name", URLEncoder.encode(appName, StandardCharsets.UTF_8.name()));
            }
            Context context = Parse.getApplicationContext();
            requestBuilder.header("x-dangjib-application-id", context.getString(R.string.server_app_id));
            requestBuilder.header("x-dangjib-client-key", context.getString(R.string.server_client_key));
            requestBuilder.header("x-dangjib-os-version", Build.VERSION.RELEASE);
            requestBuilder.header("x-dangjib-device-type", "android");
            requestBuilder.header("x-dangjib-app-identifier", "com.calnotix.dangjib");
            requestBuilder.header("x-dangjib-app-build-version", String.valueOf(500116));
            requestBuilder.header("x-dangjib-app-display-version", "4.1.4");
            return chain.proceed(requestBuilder.build());
        } catch (Throwable thrown) {
            // A checked exception such as IOException from proceed reaches the caller as is. The
            // throw keyword only satisfies the compiler, since sneakyThrow itself throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
