package app.callbacks;

import a1.E_2;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import runners.UiTaskRunnable;

/**
 * Owner type depends on the entry point: i1.d_2 for a(), Z0.b_2 for postRequest, and BaseActivity
 * for e().
 */
public final class TransportRequestHandler implements R1.b_2, j1.a_2.a_3 {
    public final Object owner;

    public TransportRequestHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object a() {
        return ((i1.d_2) this.owner).a();
    }

    /**
     * Connection and encoding failures become 500 and 400 results, but failures after the body is
     * sent still throw IOException.
     */
    public Z0.b_2.b_3 postRequest(Object request) throws IOException {
        Z0.b_2.a_2 httpRequest = (Z0.b_2.a_2) request;
        Z0.b_2 backend = (Z0.b_2) this.owner;
        backend.getClass();
        URL url = httpRequest.a;
        String tag = f1.a_2.c("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) httpRequest.a.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 come back with their Location for the
        // caller to handle.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.3.0"));
        // The body is sent as gzip-compressed JSON, as these headers declare.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = httpRequest.c;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Only failures while sending the body are mapped to status codes
        try (OutputStream outputStream = connection.getOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            h3.d_2 encoder = backend.a;
            a1.m_2 body = httpRequest.b;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
            h3.e_2 config = encoder.a;
            h3.f_2 jsonWriter = new h3.f_2(bufferedWriter, config.a, config.b, config.c, config.d);
            jsonWriter.h(body);
            jsonWriter.j();
            // Closing the try then finishes the gzip stream, so the full body is written before
            // the status is read.
            jsonWriter.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            f1.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new Z0.b_2.b_3(500, null, 0L);
        } catch (EncodingException | IOException e) {
            f1.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new Z0.b_2.b_3(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        String statusTag = f1.a_2.c("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        f1.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        f1.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Redirect codes skip reading the body, and any other non-200 code returns with no body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new Z0.b_2.b_3(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                    InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                // The third value comes from parsing the body; a 200 never carries a redirect URL.
                return new Z0.b_2.b_3(responseCode, null, E_2.a(new BufferedReader(new InputStreamReader(responseStream))).a);
            }
        }
        // A redirect without a Location header makes new URL throw MalformedURLException, which is
        // an IOException.
        return new Z0.b_2.b_3(responseCode, new URL(connection.getHeaderField("Location")), 0L);
    }

    @Override
    public Object e(Task task) {
        BaseActivity baseActivity = (BaseActivity) this.owner;
        baseActivity.getClass();
        R1.g_2 completionSource = new R1.g_2<>();
        // The completion source is handed to work on the UI thread, then combined with
        // resumedSignal.
        baseActivity.runOnUiThread(new UiTaskRunnable(1, baseActivity, completionSource));
        return R1.i_2.g(baseActivity.resumedSignal.a, completionSource.a);
    }
}
