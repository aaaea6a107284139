/*
 * Covers the review flow against a Parse server. owe() seeds a provider account, a provider row
 * and a review row over REST, owed() asks a cloud function for the signed-in customer's reviews,
 * and start() waits until a BaseActivity's createdSignal completes. Tests drive EvaluateActivity
 * and HCEvaluateActivity, check the rows written back, and read static state shared with the app:
 * ReminderGate.depth, pendingValue and queue, and BookingReviewBase.lastTimestamp and
 * checkRunning. These statics persist across tests, so tests reset the ones they depend on before
 * acting.
 */
package com.calnotix.dangjib;

import static com.calnotix.dangjib.StartTestSupport.pointer;
import static com.calnotix.dangjib.StartTestSupport.query;
import static com.calnotix.dangjib.StartTestSupport.request;
import static com.calnotix.dangjib.StartTestSupport.signUpCustomer;
import static com.calnotix.dangjib.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnotix.dangjib.controller.ReviewReminders.ReminderGate;
import com.calnotix.dangjib.legacy.EvaluateActivity;
import com.calnotix.dangjib.legacy.HCEvaluateActivity;
import com.calnotix.dangjib.legacy.HelpActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import app.booking.review.BookingReviewBase;
import app.booking.review.HouseCleaner;
import app.booking.review.HouseCleanerReview;
import app.callbacks.BaseActivity;
import session.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Reviews owed, writing and skipping a review, and the app-store prompt after the last one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Used both ways as closeableFor: +DAY keeps a review closeable for a day, while -DAY puts
     * closeableUntil a day in the past.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The extra that carries a BookingReviewBase into a review screen; reviewScreens also uses it
     * to pick review screens out of everything a host started.
     */
    private static final String EVALUATION = "com.calnotix.dangjib.evaluate.EVALUATION";
    /**
     * Base64 image data, decoded and uploaded once by picture().
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    /**
     * Null until the first upload, then reused as the picture for every provider created during
     * the run.
     */
    private static String picture;

    /** Tests that follow start signed out. */
    @After
    public void signOut() throws Exception {
        StartTestSupport.signOut();
    }

    /** The providers' picture, stored once as a Parse file. */
    private static String picture() throws Exception {
        if (picture == null) {
            // Posts the decoded bytes to the Parse files endpoint, with the application id, master
            // key and an image content type in the headers.
            HttpURLConnection connection = (HttpURLConnection) new URL(StartTestSupport.PARSE + "files/face.png").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-Parse-Application-Id", "dangjib");
            connection.setRequestProperty("X-Parse-Master-Key", "dangjib-master");
            connection.setRequestProperty("Content-Type", "image/png");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Base64.getDecoder().decode(PNG));
            }
            try (InputStream in = connection.getInputStream()) {
                // The reply's "name" is the stored file's name, which later File references in
                // provider rows point at.
                picture = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("name");
            }
        }
        return picture;
    }

    /** A review the customer owes to a new provider named 김 + serviceId, closeable for the given time. */
    private static void owe(ParseUser customer, String reviewClass, String providerClass, String accountKey,
                            String serviceId, String bookedDate, long closeableFor) throws Exception {
        // nanoTime keeps usernames unique across tests and runs. The full name is 김 plus
        // serviceId, for example 김HC, and the screens later show it.
        String account = new JSONObject(request("POST", "users", new JSONObject().put("username", "provider" + System.nanoTime())
                .put("password", "pw").put("userFullName", "김" + serviceId))).getString("objectId");
        // The account pointer goes under accountKey, which differs by class: "cleaner" for
        // HouseCleanCleaner, "user" for the other provider classes here.
        String provider = new JSONObject(request("POST", "classes/" + providerClass, new JSONObject()
                .put(accountKey, pointer("_User", account))
                .put("profileImage", new JSONObject().put("__type", "File").put("name", picture())))).getString("objectId");
        // The consumer pointer comes from the customer's "consumer" object, so the customer must
        // have one, as signUpCustomer provides. closeableUntil is now plus closeableFor as an ISO
        // Date; for example, -DAY gives yesterday.
        request("POST", "classes/" + reviewClass, new JSONObject()
                .put("consumer", pointer("Consumer", customer.getParseObject("consumer").getObjectId()))
                .put("provider", pointer(providerClass, provider)).put("user", pointer("_User", account))
                .put("serviceId", serviceId).put("bookedDate", bookedDate).put("grade", 5)
                .put("closeableUntil", new JSONObject().put("__type", "Date")
                        .put("iso", Instant.ofEpochMilli(System.currentTimeMillis() + closeableFor).toString())));
    }

    private static List<BookingReviewBase> owed() throws Exception {
        // Tests index into this list, so they rely on the order in which the cloud function
        // returns the reviews.
        return ParseCloud.callFunction("getProvidersToReviewForParseObject", Collections.singletonMap("version", "20170223"));
    }

    private static <A extends BaseActivity> A start(Class<A> screen, Intent intent) throws Exception {
        // setup() runs the screen through to resumed; then the test polls up to 20 s for
        // createdSignal, because the screen's own set-up completes later.
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> activity.createdSignal.getTask().isComplete(), 20000);
        return activity;
    }

    private static <A extends BaseActivity> A review(Class<A> screen, BookingReviewBase review) throws Exception {
        // The review rides in the EVALUATION extra, the same way a host hands it to a screen.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(EVALUATION, review));
    }

    /** The review screens that the host started, in the order it started them. */
    private static List<Intent> reviewScreens(BaseActivity host) {
        List<Intent> screens = new ArrayList<>();
        // getNextStartedActivity hands back the newest intent first, so inserting at 0 restores
        // start order. Intents without EVALUATION are dropped.
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (intent.hasExtra(EVALUATION)) screens.add(0, intent);
        }
        return screens;
    }

    /**
     * All three bars get a whole-star value, since the submit button stays unclickable until each
     * one is rated.
     */
    private static void rate(RatingBar clean, RatingBar service, RatingBar recommend) {
        clean.setRating(3);
        service.setRating(4);
        recommend.setRating(5);
    }

    /** A house-cleaning review made here, for the rules that need no server. */
    private static HouseCleanerReview unsaved() {
        // Never saved and without closeableUntil, so isCloseable starts false. The provider is a
        // local empty HouseCleaner.
        HouseCleanerReview review = new HouseCleanerReview();
        review.put("provider", ParseObject.create(HouseCleaner.class));
        review.put("serviceId", "HC");
        review.put("bookedDate", "20240510");
        return review;
    }

    private static String text(BaseActivity screen, int id) {
        // The id must name a TextView in the screen's layout, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aScreenStartOpensOneReviewScreenPerReviewOwed() throws Exception {
        ParseUser customer = signUpCustomer();
        owe(customer, "HouseCleanCleanerReview", "HouseCleanCleaner", "cleaner", "HC", "20240503", DAY);
        owe(customer, "MoveCleanProviderReview", "MoveCleanProvider", "user", "MC", "20240504", DAY);
        // A zero timestamp keeps the fifteen-minute throttle from skipping the check on this
        // screen's start.
        BookingReviewBase.lastTimestamp = 0;
        HelpActivity help = start(HelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        waitFor(() -> !BookingReviewBase.checkRunning.get(), 20000);
        // depth counts the review screens queued, one for each of the two reviews owed.
        assertEquals(2, ReminderGate.depth);
        List<Intent> screens = reviewScreens(help);
        // The HC review opens HCEvaluateActivity and the MC review opens EvaluateActivity, in the
        // order the cloud function returned them.
        assertEquals(Arrays.asList(new ComponentName(help, HCEvaluateActivity.class), new ComponentName(help, EvaluateActivity.class)),
                Arrays.asList(screens.get(0).getComponent(), screens.get(1).getComponent()));

        HCEvaluateActivity house = start(HCEvaluateActivity.class, screens.get(0));
        // The house screen shows the provider's full name alone, with a title made from bookedDate
        // 20240503 and the service name.
        assertEquals("김HC", text(house, R.id.evaluation_message));
        assertTrue(text(house, R.id.evaluate_title).startsWith("2024년 5월 3일 가사청소"));
        // The provider picture loads from the uploaded Parse file after start, so the test polls
        // for the drawable.
        waitFor(() -> house.providerImage.getDrawable() != null, 20000);
        EvaluateActivity move = start(EvaluateActivity.class, screens.get(1));
        // The other screen shows the service name and the provider name together in one field.
        assertEquals("이사청소 / 김MC", text(move, R.id.provider));
        assertTrue(text(move, R.id.date).startsWith("2024년 5월 4일"));
        waitFor(() -> move.backgroundImage.getDrawable() != null, 20000);
    }

    @Test
    public void aReviewWithAllThreeBarsIsPostedAndClosesItsScreen() throws Exception {
        ParseUser customer = signUpCustomer();
        owe(customer, "DayBaseProviderReview", "DayBaseProvider", "user", "MO", "20240505", DAY);
        BookingReviewBase review = owed().get(0);
        EvaluateActivity screen = review(EvaluateActivity.class, review);
        screen.cleanRatingBar.setRating(3);
        screen.serviceRatingBar.setRating(4);
        // Two bars rated out of three: submit must still refuse clicks.
        assertFalse(screen.submitButton.isClickable());
        screen.recommendRatingBar.setRating(5);
        assertTrue(screen.submitButton.isClickable());
        screen.commentField.setText("친절해요");
        // Cleared so that the FALSE checked below can only come from this submit.
        ReminderGate.pendingValue = null;
        screen.submitButton.performClick();
        waitFor(screen::isFinishing, 20000);
        assertEquals(Boolean.FALSE, ReminderGate.pendingValue); // no AppConfig row: no prompt

        JSONObject row = query("DayBaseProviderReview", new JSONObject().put("objectId", review.getObjectId())).getJSONObject(0);
        // Each bar is stored in its own column, and the comment field's text goes to "review".
        assertEquals(Arrays.asList(3, 4, 5, 5, "친절해요"), Arrays.asList(row.getInt("ratingClean"),
                row.getInt("ratingService"), row.getInt("ratingRecommend"), row.getInt("grade"), row.getString("review")));
        // Once posted, the review drops out of what the customer owes.
        assertTrue(owed().isEmpty());
    }

    @Test
    public void aReviewAlreadyWrittenToastsAndClosesOtherErrorsShowTheirDialogAndStay() throws Exception {
        ParseUser customer = signUpCustomer();
        owe(customer, "HouseCleanCleanerReview", "HouseCleanCleaner", "cleaner", "HC", "20240506", DAY);
        BookingReviewBase review = owed().get(0);
        // The row gets review text straight over REST, so the app finds it already written when it
        // submits.
        request("PUT", "classes/HouseCleanCleanerReview/" + review.getObjectId(), new JSONObject().put("review", "앱 밖에서 작성"));
        HCEvaluateActivity written = review(HCEvaluateActivity.class, review);
        rate(written.cleanRatingBar, written.serviceRatingBar, written.recommendRatingBar);
        written.submitButton.performClick();
        waitFor(written::isFinishing, 20000);
        // This rejection becomes a toast, and the screen closes itself.
        assertEquals("이미 작성했거나 찾을 수 없는 후기입니다.", ShadowToast.getTextOfLatestToast());

        // With the session cleared, the next submit fails with a login-required message shown in a
        // dialog, and the screen stays open.
        SessionManager.clear();
        HCEvaluateActivity signedOut = review(HCEvaluateActivity.class, review);
        rate(signedOut.cleanRatingBar, signedOut.serviceRatingBar, signedOut.recommendRatingBar);
        signedOut.submitButton.performClick();
        // Polls until the latest AlertDialog is both showing and has a message to read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null, 20000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("로그인이 필요합니다.", shadowOf(dialog).getMessage().toString());
        assertFalse(signedOut.isFinishing());
    }

    @Test
    public void aCloseableReviewClosesByBackOrItsLabelOthersAskForAReview() throws Exception {
        ParseUser customer = signUpCustomer();
        owe(customer, "HouseCleanCleanerReview", "HouseCleanCleaner", "cleaner", "HC", "20240507", DAY);
        // A WA review whose closeableUntil is a day past, so it is due and cannot be closed.
        owe(customer, "MoveCleanProviderReview", "MoveCleanProvider", "user", "WA", "20240508", -DAY);
        List<BookingReviewBase> reviews = owed();
        // Two closes of the closeable screen follow, and afterwards depth must be 0; the refused
        // back press on the due review does not finish its screen.
        ReminderGate.depth = 2;

        EvaluateActivity due = review(EvaluateActivity.class, reviews.get(1));
        // A due review hides ratedLabel and answers a back press with a toast, keeping the screen
        // open.
        assertEquals(View.GONE, due.ratedLabel.getVisibility());
        due.onBackPressed();
        assertEquals("평가를 작성해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(due.isFinishing());

        HCEvaluateActivity byLabel = review(HCEvaluateActivity.class, reviews.get(0));
        // A closeable review finishes through closeLabel, and also through back, as the next
        // screen shows.
        byLabel.closeLabel.performClick();
        assertTrue(byLabel.isFinishing());
        HCEvaluateActivity byBack = review(HCEvaluateActivity.class, reviews.get(0));
        byBack.onBackPressed();
        assertTrue(byBack.isFinishing());
        assertEquals(0, ReminderGate.depth);
    }

    @Test
    public void theStorePromptFollowsTheLastReviewWhenTheAnswerAsksForIt() throws Exception {
        // An AppConfig row with appStorePopup true turns the prompt on. The finally block deletes
        // it, because other tests expect no such row.
        String config = new JSONObject(request("POST", "classes/AppConfig", new JSONObject().put("appStorePopup", true))).getString("objectId");
        try {
            // Deletes this installation's earlier history rows, such as those MainActivityTest
            // writes, so history starts empty here.
            JSONArray history = query("AppStoreReviewHistory", new JSONObject()
                    .put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId()));
            for (int i = 0; i < history.length(); i++) {
                request("DELETE", "classes/AppStoreReviewHistory/" + history.getJSONObject(i).getString("objectId"), null);
            }
            ParseUser customer = signUpCustomer();
            owe(customer, "HouseCleanCleanerReview", "HouseCleanCleaner", "cleaner", "HC", "20240509", DAY);
            BookingReviewBase.lastTimestamp = 0;
            // A fresh queue and no pending value, set the same way showReviewDialog sets them
            // before a start.
            ReminderGate.queue.set(new TaskCompletionSource<>());
            ReminderGate.pendingValue = null;
            MainActivity main = StartTestSupport.startMain(new ArrayList<>(Arrays.asList("http://127.0.0.1:1337/home"))).get();
            waitFor(() -> !BookingReviewBase.checkRunning.get(), 20000);

            // The single review screen that MainActivity started after its check.
            HCEvaluateActivity screen = start(HCEvaluateActivity.class, reviewScreens(main).get(0));
            rate(screen.cleanRatingBar, screen.serviceRatingBar, screen.recommendRatingBar);
            screen.submitButton.performClick();
            // adDialog exists only after the submit's answer comes back; it must then be showing
            // after one second of looper time.
            waitFor(() -> main.adDialog != null, 20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(main.adDialog.isShowing());
        } finally {
            request("DELETE", "classes/AppConfig/" + config, null);
        }
    }

    @Test
    public void barsSnapToWholeStarsNeverBelowOneAndReviewsCloseUntilTheirTime() throws Exception {
        HouseCleanerReview review = unsaved();
        HCEvaluateActivity house = review(HCEvaluateActivity.class, review);
        EvaluateActivity other = review(EvaluateActivity.class, review);
        for (RatingBar bar : new RatingBar[] {house.cleanRatingBar, house.serviceRatingBar, house.recommendRatingBar,
                other.cleanRatingBar, other.serviceRatingBar, other.recommendRatingBar}) {
            // Pairs of {rating reported, rating expected}. The listener is called directly with
            // fromUser true: 0.2 goes up to 1, 2.7 goes down to 2, and 2.8 goes up to 3.
            for (float[] snap : new float[][] {{0.2f, 1}, {2.7f, 2}, {2.8f, 3}}) {
                bar.getOnRatingBarChangeListener().onRatingChanged(bar, snap[0], true);
                assertEquals(snap[1], bar.getRating(), 0);
            }
        }

        // Closeable only while closeableUntil lies ahead: missing gives false, a minute ahead
        // gives true, and one millisecond past gives false.
        assertFalse(review.isCloseable());
        review.put("closeableUntil", new Date(System.currentTimeMillis() + 60000));
        assertTrue(review.isCloseable());
        review.put("closeableUntil", new Date(System.currentTimeMillis() - 1));
        assertFalse(review.isCloseable());
    }

    @Test
    public void reviewsOwedAreAskedForSignedInAtMostEveryFifteenMinutes() throws Exception {
        HouseCleanerReview review = unsaved();
        HCEvaluateActivity host = review(HCEvaluateActivity.class, review);
        BookingReviewBase.lastTimestamp = 0;
        // Signed out with depth 3: the check does not run, and depth drops to 0.
        ReminderGate.depth = 3;
        HCEvaluateActivity.checkPendingEvaluations(host);
        assertFalse(BookingReviewBase.checkRunning.get()); // signed out: not asked, the gate opens
        assertEquals(0, ReminderGate.depth);

        signUpCustomer();
        // Fourteen minutes since the last check is under the fifteen-minute limit, so no check
        // starts.
        BookingReviewBase.lastTimestamp = System.currentTimeMillis() - 14 * 60000;
        HCEvaluateActivity.checkPendingEvaluations(host);
        assertFalse(BookingReviewBase.checkRunning.get());
        // One more minute back makes it fifteen minutes, so the check now starts.
        BookingReviewBase.lastTimestamp -= 60000;
        HCEvaluateActivity.checkPendingEvaluations(host);
        assertTrue(BookingReviewBase.checkRunning.get());
        waitFor(() -> !BookingReviewBase.checkRunning.get(), 20000);
        // A finished check stamps lastTimestamp with the current time.
        assertTrue(System.currentTimeMillis() - BookingReviewBase.lastTimestamp < 20000);
    }
}
