// Stand-in for Firebase Dynamic Links' DynamicLinkData (com.google.firebase:firebase-dynamic-links),
// not served here (the library is deprecated and its service shut down). It keeps the six fields
// and writes them to a Parcel in constructor order, as the app marshals them into an intent extra.
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

public class DynamicLinkData {
    private final String dynamicLink;
    private final String deepLink;
    private final int minVersion;
    private final long clickTimestamp;
    private final Bundle extensionBundle;
    private final Uri redirectUrl;

    public DynamicLinkData(String dynamicLink, String deepLink, int minVersion, long clickTimestamp, Bundle extensionBundle, Uri redirectUrl) {
        this.dynamicLink = dynamicLink;
        this.deepLink = deepLink;
        this.minVersion = minVersion;
        this.clickTimestamp = clickTimestamp;
        this.extensionBundle = extensionBundle;
        this.redirectUrl = redirectUrl;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicLink);
        dest.writeString(deepLink);
        dest.writeInt(minVersion);
        dest.writeLong(clickTimestamp);
        dest.writeBundle(extensionBundle);
        dest.writeParcelable(redirectUrl, flags);
    }
}
