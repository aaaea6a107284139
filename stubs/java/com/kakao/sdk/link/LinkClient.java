// Stand-in for the Kakao SDK's link client (com.kakao.sdk:v2-link), not served here: a sharing
// service. It builds the KakaoTalk share intent for a custom template from the template id and its
// arguments, and reports an error when KakaoTalk is not installed, as the SDK does.
package com.kakao.sdk.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.link.model.LinkResult;

import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LinkClient {

    public static final LinkClient instance = new LinkClient();

    public void customTemplate(Context context, long templateId, Map<String, String> templateArgs,
            Map<String, String> serverCallbackArgs,
            Function2<? super LinkResult, ? super Throwable, Unit> callback) {
        Uri.Builder uri = new Uri.Builder().scheme("kakaolink").authority("send")
                .appendQueryParameter("template_id", String.valueOf(templateId));
        if (templateArgs != null) {
            uri.appendQueryParameter("template_args", new JSONObject(templateArgs).toString());
        }
        if (serverCallbackArgs != null) {
            uri.appendQueryParameter("lcba", new JSONObject(serverCallbackArgs).toString());
        }
        final Intent intent = new Intent(Intent.ACTION_SEND, uri.build()).setPackage("com.kakao.talk");
        final boolean available = null != intent.resolveActivity(context.getPackageManager());

        // The SDK answers on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available) {
                callback.invoke(new LinkResult(intent), null);
            } else {
                callback.invoke(null, new IllegalStateException("KakaoTalk not installed"));
            }
        });
    }
}
