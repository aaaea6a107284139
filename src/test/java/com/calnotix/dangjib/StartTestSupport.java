package com.calnotix.dangjib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.booking.review.BookingReviewBase;
import session.SessionManager;

/** Waiting on the app's background work, signing in, and reading the stub server with its master key. */
public final class StartTestSupport {
    public static final String PARSE = "http://127.0.0.1:1337/parse/";

    /** Runs the main looper until the condition holds (the app's callbacks arrive through it). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity after SplashActivity has returned these tabs. */
    static ActivityController<MainActivity> startMain(ArrayList<String> tabs) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(splash, MainActivity.RESULT_OK, new Intent().putStringArrayListExtra(MainActivity.EXTRA_TABS, tabs));
        waitFor(() -> main.createdSignal.getTask().isComplete(), 20000);
        return controller;
    }

    /** Signs up a new user with a Consumer, as the app's customers are, and leaves it signed in. */
    public static ParseUser signUpCustomer() throws Exception {
        ParseObject consumer = ParseObject.create("Consumer");
        consumer.save();
        ParseUser user = ParseObject.create(ParseUser.class);
        user.setUsername("customer" + System.nanoTime());
        user.setPassword("secret");
        user.put("consumer", consumer);
        user.signUp();
        SessionManager.sessionChecked = false;
        return user;
    }

    /** Signs out once no check for reviews owed is running, so that no late answer reaches the next test. */
    public static void signOut() throws Exception {
        waitFor(() -> !BookingReviewBase.checkRunning.get(), 20000);
        SessionManager.clear();
    }

    /** A pointer to a row, as parse-server's REST API takes it. */
    public static JSONObject pointer(String className, String objectId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    /** Stores a row of a class with the master key; returns its objectId. */
    public static String create(String className, JSONObject fields) throws Exception {
        return new JSONObject(request("POST", "classes/" + className, fields)).getString("objectId");
    }

    /** Rows of a class, read with the master key: where is a JSON constraint. */
    public static JSONArray query(String className, JSONObject where) throws Exception {
        return new JSONObject(request("GET", "classes/" + className + "?where="
                + URLEncoder.encode(where.toString(), "UTF-8"), null)).getJSONArray("results");
    }

    public static String request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PARSE + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "dangjib");
        connection.setRequestProperty("X-Parse-Master-Key", "dangjib-master");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
