// Stand-in for AppsFlyer's conversion-data listener type (see AppsFlyerLib); the app passes null.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
