// Stand-in for the Kakao SDK's link result (com.kakao.sdk:v2-link), not served here: the intent that
// opens KakaoTalk's share screen for a prepared link.
package com.kakao.sdk.link.model;

import android.content.Intent;

public final class LinkResult {

    private final Intent intent;

    public LinkResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
