/*
 * Static helpers around the Parse installation: they read the stored installation ID, report SDK
 * version, locale, time zone and app label, and setAsync switches the current installation to a
 * given ID and returns the controller's save task.
 */
package com.parse;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import bolts.Task;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

public final class DParseInstallation extends ParseInstallation {

    public static String getInstallationIdInternal() {
        try {
            File installationFile = new File(Parse.getParseDir(), "installationId");
            return ParseFileUtils.readFileToString(installationFile, "UTF-8");
        } catch (IOException e) {
            // A missing or unreadable file yields null rather than an exception.
            return null;
        }
    }

    public static String getParseVersion() {
        return "1.24.2";
    }

    public static String getLocaleIdentifier() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Java reports the legacy codes iw, in and ji for Hebrew, Indonesian and Yiddish; they are
        // mapped to the current he, id and yi.
        if (language.equals("iw")) {
            language = "he";
        }
        if (language.equals("in")) {
            language = "id";
        }
        if (language.equals("ji")) {
            language = "yi";
        }
        // Example: Hebrew in Israel gives "he-IL"; with no country the result ends in a bare
        // hyphen, as in "en-".
        return String.format(Locale.US, "%s-%s", language, locale.getCountry());
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getAppName() {
        Context context = Parse.getApplicationContext();
        String name = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            name = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (Exception e) {
            // do nothing
        }
        // Null when the package lookup throws, since any exception is swallowed above.
        return name;
    }

    /**
     * The ID goes to the crash reporter first, then to the plugin store and the in-memory
     * installation. Only then is it persisted through the controller.
     */
    public static Task<Void> setAsync(@NonNull String installationId) {
        FirebaseCrashlytics.getInstance().setUserId(installationId);
        ParsePlugins.get().installationId().set(installationId);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.setState(installation.getState().newBuilder()
                .put("installationId", installationId).build());

        // The returned task completes when the controller has persisted the installation; callers
        // needing the ID stored must wait on it.
        return ParseInstallation.getCurrentInstallationController().setAsync(installation);
    }
}
