/*
 * Gathers the Parse installation's locale, time zone and SDK version, plus the device's OS
 * version, build, CPU ABI and optional WebView package details, into a ConfigRequest, then
 * enqueues it on the config service for an asynchronous call. The ConfigManager lives on the
 * shared DangjibApi from ApiManager and is created here on first use, then reused. The reply goes
 * to a ConfigRetryCallback built with that manager, the request, the values 0 and 1000L, and a
 * ThrowableReporter wrapping the caller's DialogCallback.
 */
package com.calnotix.dangjib.controller;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.parse.DParseDateFormat;
import com.parse.DParseInstallation;
import com.calnotix.dangjib.controller.DangjibApi.ConfigManager.ConfigRequest;

import app.events.DialogCallback;

import java.util.Arrays;

public final class DeviceInfoUploader {

    public static void uploadDeviceInfo(final PackageInfo webViewPackage, final String adid, final DialogCallback callback) {

        final DangjibApi api = ApiManager.getInstance().getApiController();

        // the config manager is created on first use
        if (api.configManager == null) {

            // The api.new form is required because ConfigManager is an inner class bound to this
            // DangjibApi instance.
            api.configManager = api.new ConfigManager();

        }

        final DangjibApi.ConfigManager configManager = api.configManager;

        final ConfigRequest configRequest = new ConfigRequest();

        configRequest.localeIdentifier = DParseInstallation.getLocaleIdentifier();

        configRequest.timeZone = DParseInstallation.getTimeZone();

        configRequest.parseVersion = DParseInstallation.getParseVersion();


        ConfigRequest.DeviceInfo info = new ConfigRequest.DeviceInfo();

        info.timestamp = DParseDateFormat.getInstance().format(System.currentTimeMillis());

        info.version = new ConfigRequest.DeviceInfo.VersionInfo();

        info.version.release = Build.VERSION.RELEASE;

        final int sdk = Build.VERSION.SDK_INT;

        // BASE_OS and SECURITY_PATCH exist only from API 23 (M), so on older devices those two
        // fields stay unset.
        if (Build.VERSION_CODES.M <= sdk) {

            info.version.baseOs = Build.VERSION.BASE_OS;

            info.version.securityPatch = Build.VERSION.SECURITY_PATCH;
        }

        info.version.sdkInt = sdk;

        info.version.codename = Build.VERSION.CODENAME;


        info.build = new ConfigRequest.DeviceInfo.BuildInfo();

        info.build.display = Build.DISPLAY;

        info.build.board = Build.BOARD;

        info.build.manufacturer = Build.MANUFACTURER;

        info.build.model = Build.MODEL;

        info.build.bootloader = Build.BOOTLOADER;

        info.build.hardware = Build.HARDWARE;


        info.build.cpu = new ConfigRequest.DeviceInfo.BuildInfo.CpuInfo();

        // Arrays.asList wraps each platform array as a fixed-size list without copying it.
        info.build.cpu.abis = Arrays.asList(Build.SUPPORTED_ABIS);

        info.build.cpu.bit32Abis = Arrays.asList(Build.SUPPORTED_32_BIT_ABIS);

        info.build.cpu.bit64Abis = Arrays.asList(Build.SUPPORTED_64_BIT_ABIS);


        info.build.fingerprint = Build.FINGERPRINT;
        
        info.build.time = Build.TIME;
        
        info.build.user = Build.USER;
        
        info.build.host = Build.HOST;
        
        info.build.radio = Build.getRadioVersion();


        if (webViewPackage != null) {

            info.webView = new ConfigRequest.DeviceInfo.WebViewInfo();

            info.webView.packageName = webViewPackage.packageName;

            // From API 28 (P) the long version code is read; older devices report the int
            // versionCode widened to long.
            info.webView.versionCode = Build.VERSION_CODES.P <= sdk ? PackageInfoCompat.getLongVersionCode(webViewPackage) : webViewPackage.versionCode;

            info.webView.versionName = webViewPackage.versionName;

            // Install and update times are epoch milliseconds, formatted with the same Parse date
            // format as the request timestamp.
            info.webView.firstInstallTime = DParseDateFormat.getInstance().format(webViewPackage.firstInstallTime);

            info.webView.lastUpdateTime = DParseDateFormat.getInstance().format(webViewPackage.lastUpdateTime);

        }


        configRequest.deviceInfo = info;

        // A null or empty adid leaves the field unset instead of sending an empty value.
        if (!TextUtils.isEmpty(adid)) {

            configRequest.adid = adid;

        }

        final ThrowableReporter reporter = new ThrowableReporter(callback);

        final ConfigRetryCallback retryCallback = new ConfigRetryCallback(configManager, reporter, 0, configRequest, 1000L);

        configManager.getConfigService().configure(configRequest).enqueue(retryCallback);

    }

}
