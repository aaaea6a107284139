package com.calnotix.dangjib.ui.playservices;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services is not on this host: the clients that the shadows here answer for do not register
 * with Play services' connection manager, which would try to reach it.
 */
@Implements(value = GoogleApi.class, isInAndroidSdk = false)
public class ShadowGoogleApi {

    @Implementation
    protected void __constructor__(Context context, Api api, Api.ApiOptions options, StatusExceptionMapper mapper) {
    }

    @Implementation
    protected void __constructor__(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
    }
}
