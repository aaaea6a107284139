package com.kakao.ad.g;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.Time;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import kotlin.text.Charsets;

/**
 * Process-wide singleton reached through c(). a(Context) must run before b(c_2) or a(c_2), because
 * those use the context and d.
 */
public final class n_2 {

    private static final n_2 e = new n_2();
    private boolean b = false;
    private Context a;
    private a_2 c = null;
    private b_2 d = null;

    public static n_2 c() {
        return e;
    }

    private static String d() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MobileReportLibrary (Linux; U; Android ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("; ");
        sb.append(Locale.getDefault().getLanguage());
        sb.append("-");
        sb.append(Locale.getDefault().getCountry());
        sb.append(")");
        return sb.toString();
    }

    public void a(final Context context) {
        // Initialisation happens once. Later calls are ignored, even with a different context.
        if (b) {
            return;
        }

        // A null context leaves the object uninitialised, so b() keeps returning null and a() does
        // nothing.
        if (context == null) {
            return;
        }

        this.a = context;

        final Time t = new Time();
        t.setToNow();
        c = new a_2(this.a, t);
        d = new b_2(this.a);
        b = true;
    }

    public a_2 b() {
        return c;
    }

    public void a() {
        if (!b) {
            return;
        }
        j_2.a().a(a);
    }

    // Sends the report in the background when online, otherwise stores it for later.
    @SuppressLint("MissingPermission")
    public void b(c_2 report) {
        // A network with no active connection counts as offline, and the report is stored instead
        // of sent.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean connected = activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
        if (connected) {
            // A null report means: resend the stored one. It is deleted from storage before
            // sending, and a failed send in c(c_2) stores it again.
            if (report == null) {
                report = d.b("crash_info.xml");
                if (report == null) {
                    return;
                } else {
                    d.a("crash_info.xml");
                }
            }
                // A report without SERVICE is never sent, which matches the rule a(c_2) uses for
                // storing.
                if(report.a(m_2.SERVICE) ==null){
                    return;
                }

            {
                // The report parameter is reassigned above, so the anonymous class needs this
                // final copy.
                final c_2 copy = report;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        n_2.this.c(copy);
                    }
            });
            }

        } else {
            if (report != null) {
                n_2.c().a(report);
            }
        }
    }

    /**
     * Builds a form body, e.g. {a=1, b="x y"} becomes "a=1&b=x+y". Pair order follows HashMap
     * iteration and is unspecified.
     */
    private String a(HashMap<String, String> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static HashMap<String, String> a(EnumMap<m_2, String> map) {
        HashMap<String, String> result = new HashMap<String, String>();
        for (Map.Entry<m_2, String> entry : map.entrySet()) {
            // REFERER is sent as a request header, not as a body field.
            if (entry.getKey() == m_2.REFERER) {
                continue;
            }
            // Keys become lower-case field names, e.g. SERVICE becomes "service".
            String key = entry.getKey().toString().toLowerCase();
            Object value = entry.getValue();
            // A null value is sent as an empty field so that URLEncoder never receives null.
            if (value == null) {
                value = "";
            }
            result.put(key, value.toString());
        }
        return result;
    }
    /**
     * Runs on an AsyncTask thread. Any failure, including a non-2xx status, ends in the catch
     * below, which stores the report again.
     */
    private void c(c_2 report) {
        try {
            URL url = new URL("https://put.diana.kakao.com/api/put/REPORT_KEY");
            final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection)urlConnection).setSSLSocketFactory(com.kakao.ad.a.k_2.b);
            }

            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            // Only the status code is read, never a response body.
            urlConnection.setDoInput(false);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestProperty("User-Agent", n_2.d());
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            if (report.a(m_2.REFERER) != null) {
                urlConnection.setRequestProperty("REFERER", report.a(m_2.REFERER));
            }

            HashMap<String, String> parameters = n_2.a((EnumMap<m_2, String>) report);
            final byte[] postBodyBytes = a(parameters).getBytes(Charsets.UTF_8);
            // The fixed length must be the UTF-8 byte count of the body, not the string length.
            urlConnection.setFixedLengthStreamingMode(postBodyBytes.length);

            try {
                OutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                try {
                    wr.write(postBodyBytes);
                } finally {
                    try {
                        wr.close();
                    } catch (Throwable ignored) {
                    }
                }

                int response = urlConnection.getResponseCode();
                if (response == 200 || (200 <= response && response <= 299)) {
                    // Send Complete
                } else {
                    // Thrown so that the outer catch logs the failure and stores the report again.
                    throw new IOException("Invalid HTTP response [" + response + ", " + urlConnection.getResponseMessage() + "]");
                }
            } finally {
                // Disconnects whether the write succeeded or failed.
                urlConnection.disconnect();
            }
        } catch (Throwable t) {
            com.kakao.ad.d.a_2.b.b("Failed to send a crash report", t);
            a(report);
        }
    }

    public void a(final c_2 report) {
        if (report.get(m_2.SERVICE) != null)
            d.a(report, "crash_info.xml");
    }
}
