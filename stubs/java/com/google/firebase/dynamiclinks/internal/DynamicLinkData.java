// Stand-in for Firebase Dynamic Links' DynamicLinkData (com.google.firebase:firebase-dynamic-links),
// not served here (the library is deprecated and its service shut down). It keeps the six fields
// and writes them to a Parcel in constructor order, as the app marshals them into an intent extra.
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DynamicLinkData implements Parcelable {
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

    public String getDynamicLink() {
        return dynamicLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public Bundle getExtensionBundle() {
        return extensionBundle;
    }

    public Uri getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicLink);
        dest.writeString(deepLink);
        dest.writeInt(minVersion);
        dest.writeLong(clickTimestamp);
        dest.writeBundle(extensionBundle);
        dest.writeParcelable(redirectUrl, flags);
    }

    public static final Creator<DynamicLinkData> CREATOR = new Creator<DynamicLinkData>() {
        @Override
        public DynamicLinkData createFromParcel(Parcel in) {
            return new DynamicLinkData(in.readString(), in.readString(), in.readInt(), in.readLong(),
                    in.readBundle(DynamicLinkData.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public DynamicLinkData[] newArray(int size) {
            return new DynamicLinkData[size];
        }
    };
}
