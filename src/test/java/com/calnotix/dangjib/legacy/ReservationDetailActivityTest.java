/*
 * Exercises the reservation detail screen against the stub server. Each test signs up a fresh
 * customer in @Before, creates Reservation rows (and sometimes provider rows) for that customer,
 * then opens the screen the way its callers do. The screen then waits for its loading dialog to
 * close. Cancel and rematch flows are driven through the MaterialDialogs the screen opens:
 * dialogView always reads the newest dialog's custom view, because each step replaces the last
 * dialog. Outcomes are checked on the server with row, through toasts and alerts, and through the
 * result code sent back on leaving. The @After signOut ends the session after every test.
 */
package com.calnotix.dangjib.legacy;

import static com.calnotix.dangjib.StartTestSupport.create;
import static com.calnotix.dangjib.StartTestSupport.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.StartTestSupport;
import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import app.booking.review.Reservation;

/** A reservation's detail, its cancel, its re-match and back. */
@RunWith(RobolectricTestRunner.class)
public class ReservationDetailActivityTest {
    private ParseUser customer;

    @Before
    public void signIn() throws Exception {
        customer = StartTestSupport.signUpCustomer();
    }

    @After
    public void signOut() throws Exception {
        StartTestSupport.signOut();
    }

    /** A reservation of the signed-in customer, stored on the stub server. */
    private String reservation(String serviceCode, String fields) throws Exception {
        return reservation(serviceCode, new JSONObject(fields));
    }

    private String reservation(String serviceCode, JSONObject fields) throws Exception {
        // Adds serviceCode and a pointer to the customer's Consumer row, which ties the
        // reservation to the signed-in customer; create returns the new objectId.
        return create("Reservation", fields.put("serviceCode", serviceCode)
                .put("consumer", pointer("Consumer", customer.getParseObject("consumer").getObjectId())));
    }

    private static JSONObject row(String reservationId) throws Exception {
        // Reads the stored row straight from the server, bypassing the screen's copy.
        return new JSONObject(StartTestSupport.request("GET", "classes/Reservation/" + reservationId, null));
    }

    /** The screen started as its callers start it, once its reservation has loaded. */
    private static ReservationDetailActivity open(String reservationId, String serviceCode) throws Exception {
        // An unfetched object carrying only the id plus the service code, passed under the extra
        // key the screen reads; the screen fetches the rest itself.
        Reservation reservation = ParseObject.createWithoutData(Reservation.class, reservationId);
        reservation.put("serviceCode", serviceCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationDetailActivity.class).putExtra("b4.A", reservation);
        ReservationDetailActivity activity = Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
        // The screen's loading dialog exists and is no longer showing only after the load has
        // finished, successfully or not.
        StartTestSupport.waitFor(() -> activity.dialog != null && !activity.dialog.isShowing(), 20000);
        return activity;
    }

    /** The date (yyyyMMdd) that many days from today, as the stub server counts them (Korean time). */
    private static String day(int days) {
        // Uses Seoul time so the dates match the server's; BASIC_ISO_DATE gives yyyyMMdd, for
        // example 20300105.
        return LocalDate.now(ZoneId.of("Asia/Seoul")).plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReservationAndGoesBackWithoutAResultWhenNothingChanged() throws Exception {
        // The shown price is serviceCost minus usedCredit: 40000 - 5000 = 35,000원;
        // progressSituation 1 marks the request step done and processing in progress.
        String id = reservation("HC", "{\"requestId\":\"r1\",\"bookedDate\":\"20300105\",\"progressSituation\":1,\"isEditable\":true,"
                + "\"productName\":\"가사도우미 4시간\",\"serviceCost\":40000,\"usedCredit\":5000}");
        ReservationDetailActivity activity = open(id, "HC");

        assertEquals("계약", text(activity, R.id.txt_status));
        assertEquals("20300105", text(activity, R.id.txt_reservation_title));
        assertEquals("가사도우미 4시간", text(activity, R.id.txt_service));
        assertEquals("35,000원", text(activity, R.id.txt_price));
        assertEquals("견적 요청", text(activity, R.id.txt_status_request));
        assertEquals("완료", text(activity, R.id.txt_value_request));
        assertEquals("진행중", text(activity, R.id.txt_value_processing));
        assertEquals("예정", text(activity, R.id.txt_value_completed));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_action).getVisibility());

        // Leaving with nothing changed returns RESULT_CANCELED.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aReservationOfAnotherCustomerShowsTheErrorAndCloses() throws Exception {
        String id = reservation("HC", "{}");
        // Signing up a second customer switches the session, so the reservation now belongs to
        // someone else and the load is refused.
        StartTestSupport.signUpCustomer();
        ReservationDetailActivity activity = open(id, "HC");

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("예약을 찾을 수 없습니다.", shadowOf(error).getMessage().toString());
        error.dismiss();
        // Idling runs the dismiss handling, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static View dialogView() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    }

    /** Taps the status (or another view), picks a reason of the cancel options and confirms it. */
    private static void cancelWith(ReservationDetailActivity activity, int reason) {
        cancelWith(activity, R.id.txt_status, reason);
    }

    private static void cancelWith(ReservationDetailActivity activity, int view, int reason) {
        // The tapped view opens the cancel options; checking a reason and clicking confirm submits
        // that reason.
        activity.findViewById(view).performClick();
        ((RadioGroup) dialogView().findViewById(R.id.radioGroup)).check(reason);
        dialogView().findViewById(R.id.txt_confirm).performClick();
    }

    @Test
    public void anotherReasonCancelsTheWholeRequestAndBackReportsTheChange() throws Exception {
        String id = reservation("HC", "{\"requestId\":\"q1\",\"isEditable\":true,\"isBillModifiable\":true}");
        // The sibling shares requestId q1, and this option cancels every reservation of the
        // request.
        String sibling = reservation("HC", "{\"requestId\":\"q1\",\"isEditable\":true}");
        ReservationDetailActivity activity = open(id, "HC");

        activity.findViewById(R.id.txt_status).performClick();
        View options = dialogView();
        ((RadioGroup) options.findViewById(R.id.radioGroup)).check(R.id.option_no);
        ((TextView) options.findViewById(R.id.et_input)).setText("이사 일정 변경");
        options.findViewById(R.id.txt_confirm).performClick();
        StartTestSupport.waitFor(() -> activity.reservation.getBoolean("isCanceled"), 20000);

        assertEquals("예약이 취소되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("기타:이사 일정 변경", row(id).getString("cancelReason"));
        assertTrue(row(sibling).getBoolean("isCanceled"));
        assertEquals("예약이 취소되었습니다.", text(activity, R.id.txt_status));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_action).getVisibility());

        activity.findViewById(R.id.btn_back).performClick();
        // Result code 3 tells the caller the reservation changed.
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void aChangeRequestCancelsOnlyThisReservationOfTheRequest() throws Exception {
        String id = reservation("MC", "{\"requestId\":\"q2\",\"isEditable\":true}");
        String sibling = reservation("MC", "{\"requestId\":\"q2\",\"isEditable\":true}");
        ReservationDetailActivity activity = open(id, "MC");

        // The same option reached through the change-request view cancels only this reservation
        // and stores the label with no text.
        cancelWith(activity, R.id.txt_change_request, R.id.option_no);
        StartTestSupport.waitFor(() -> activity.reservation.getBoolean("isCanceled"), 20000);
        assertEquals("기타", row(id).getString("cancelReason"));
        assertFalse(row(sibling).optBoolean("isCanceled"));
    }

    @Test
    public void statusOfAQuestionTypeTwoReservationOnlyExplains() throws Exception {
        // cancelQuestionType 2 makes the status tap show an explanation instead of cancel options.
        ReservationDetailActivity activity = open(reservation("HC", "{\"cancelQuestionType\":2}"), "HC");
        activity.findViewById(R.id.txt_status).performClick();
        assertEquals("예약 취소는 고객센터로 문의해 주세요.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aNewDateAndTimeOfAFreeProviderRematchesAndTheMatchingDialogLeadsToTheCancelOptions() throws Exception {
        // A unique area keeps providers created by other tests out of this match.
        String area = "area" + System.nanoTime();
        JSONObject first = pointer("DayBaseProvider", create("DayBaseProvider", new JSONObject().put("actingArea", area)));
        JSONObject second = pointer("DayBaseProvider", create("DayBaseProvider", new JSONObject().put("actingArea", area)));
        // The original booking is two days out; on day 3 both providers are busy all day, and on
        // day 4 only the first is partly free.
        String booked = day(2), full = day(3), afternoon = day(4);
        String id = reservation("WA", new JSONObject().put("bookedDate", booked).put("dayBaseProvider", first).put("requestId", "w1")
                .put("startTime", "0900").put("cleaningHours", 3).put("isEditable", true));
        // Both providers are out all day on one date, and the second one on another, where the first
        // works until noon.
        for (JSONObject provider : new JSONObject[] {first, second}) {
            reservation("WA", new JSONObject().put("bookedDate", full).put("dayBaseProvider", provider));
        }
        reservation("WA", new JSONObject().put("bookedDate", afternoon).put("dayBaseProvider", second));
        // The first provider works 09:00 for three hours on the afternoon date, so its earliest
        // free start there is 12:00.
        reservation("WA", new JSONObject().put("bookedDate", afternoon).put("dayBaseProvider", first).put("startTime", "0900").put("cleaningHours", 3));
        ReservationDetailActivity activity = open(id, "WA");

        cancelWith(activity, R.id.option_date_cleaner_adjust);
        StartTestSupport.waitFor(() -> dialogView().findViewById(R.id.spinner_services) != null, 20000);
        Spinner dates = dialogView().findViewById(R.id.spinner_services);
        Spinner times = dialogView().findViewById(R.id.spinner_time);
        // The date codes behind the date spinner start tomorrow and skip the booked date and the
        // fully busy date; the test expects twelve of them.
        ArrayList codes = ((ServiceSelectListener) dates.getOnItemSelectedListener()).codes;
        assertEquals(day(1), codes.get(0));
        assertFalse(codes.contains(booked) || codes.contains(full));
        assertEquals(12, codes.size());

        // Spinner position 0 is a placeholder, so code index i sits at position i + 1; the time
        // list likewise starts its real entries at 1.
        dates.setSelection(codes.indexOf(afternoon) + 1);
        StartTestSupport.waitFor(() -> times.getAdapter().getCount() > 1, 20000);
        assertEquals("12:00", times.getAdapter().getItem(1));
        times.setSelection(1);
        dialogView().findViewById(R.id.txt_confirm).performClick();
        StartTestSupport.waitFor(() -> activity.reservation.getBoolean("isWanting"), 20000);

        JSONObject stored = row(id);
        // The rematch stores the chosen date, the time as HHmm (1200) and the option's reason
        // text.
        assertEquals(afternoon + " 1200 예약 날짜에 불가능", stored.getString("wantedDate") + " " + stored.getString("wantedTime") + " " + stored.getString("wantedReason"));
        assertEquals("다른 클리너를 찾아 드릴게요. 잠시만 기다려 주세요.", ShadowToast.getTextOfLatestToast());

        // After a rematch, tapping the status opens the matching dialog, and its cancel leads on
        // to the cancel options with their rg group.
        activity.findViewById(R.id.txt_status).performClick();
        dialogView().findViewById(R.id.txt_cancel).performClick();
        assertTrue(dialogView().findViewById(R.id.rg) != null);
    }

    @Test
    public void withoutWantableDatesConfirmIsRefusedAndCancelGivesTheDialogTitleAsReason() throws Exception {
        // With no provider on this reservation no dates can be offered: a retry toast shows, and
        // confirming without a choice is refused.
        String id = reservation("WA", "{\"requestId\":\"w2\",\"isEditable\":true}");
        ReservationDetailActivity activity = open(id, "WA");

        cancelWith(activity, R.id.option_date_cleaner_adjust);
        StartTestSupport.waitFor(() -> "다시 시도해주세요.".equals(ShadowToast.getTextOfLatestToast()), 20000);
        dialogView().findViewById(R.id.txt_confirm).performClick();
        assertEquals("날짜와 시작시간을 선택해 주세요.", ShadowToast.getTextOfLatestToast());

        // Cancelling the empty date dialog cancels the reservation, using the dialog's title as
        // cancelReason.
        dialogView().findViewById(R.id.txt_cancel).performClick();
        StartTestSupport.waitFor(() -> activity.reservation.getBoolean("isCanceled"), 20000);
        assertEquals("예약 날짜에 불가능", row(id).getString("cancelReason"));
    }

    @Test
    public void aDissatisfiedCustomerNamesTheReasonThenGetsAnotherCleanerOnAFreeDateAndTime() throws Exception {
        create("HouseCleanCleaner", new JSONObject());
        String id = reservation("HC", "{\"requestId\":\"h1\",\"cleaningHours\":4,\"isEditable\":true}");
        ReservationDetailActivity activity = open(id, "HC");

        cancelWith(activity, R.id.option_cleaner_adjust);
        StartTestSupport.waitFor(() -> dialogView().findViewById(R.id.radioGroup_dissatisfied) != null, 20000);
        View dialog = dialogView();
        // Confirming before a dissatisfaction reason is checked is refused with a toast.
        dialog.findViewById(R.id.txt_confirm).performClick();
        assertEquals("해지 사유를 선택해 주세요.", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) dialog.findViewById(R.id.radioGroup_dissatisfied)).check(R.id.change_other_club);
        Spinner times = dialog.findViewById(R.id.spinner_time);
        ((Spinner) dialog.findViewById(R.id.spinner_services)).setSelection(1);
        StartTestSupport.waitFor(() -> times.getAdapter().getCount() > 1, 20000);
        // A four-hour cleaning starts at 14:00 at the latest.
        assertEquals("14:00", times.getAdapter().getItem(times.getAdapter().getCount() - 1));
        // Position 1 is the first start time, 09:00, stored as 0900.
        times.setSelection(1);
        dialog.findViewById(R.id.txt_confirm).performClick();
        StartTestSupport.waitFor(() -> activity.reservation.getBoolean("isWanting"), 20000);

        JSONObject stored = row(id);
        // wantedReason joins the chosen option label and its reason text with a colon.
        assertEquals(day(1) + " 0900 클리닝상태 불만족:청소 상태가 불만족스러워요",
                stored.getString("wantedDate") + " " + stored.getString("wantedTime") + " " + stored.getString("wantedReason"));
    }

    @Test
    public void aMoveCleanRematchTakesAWholeFreeDayAndReloadsWithItsToast() throws Exception {
        JSONObject mover = pointer("MoveCleanProvider", create("MoveCleanProvider", new JSONObject().put("actingArea", "area" + System.nanoTime())));
        String id = reservation("MC", new JSONObject().put("moveCleanProvider", mover).put("requestId", "m1").put("isEditable", true));
        // The mover is booked on day 1 from 15:00; a move-clean rematch needs a whole free day, so
        // position 1 of the date spinner is day 2.
        reservation("MC", new JSONObject().put("moveCleanProvider", mover).put("bookedDate", day(1)).put("startTime", "1500").put("cleaningHours", 2));
        ReservationDetailActivity activity = open(id, "MC");

        cancelWith(activity, R.id.option_date_cleaner_adjust);
        StartTestSupport.waitFor(() -> dialogView().findViewById(R.id.spinner) != null, 20000);
        ((Spinner) dialogView().findViewById(R.id.spinner)).setSelection(1);
        dialogView().findViewById(R.id.txt_confirm).performClick();
        StartTestSupport.waitFor(() -> activity.reservation.getBoolean("isWanting"), 20000);

        assertEquals(day(2), row(id).getString("wantedDate"));
        assertEquals("다른 클리너를 찾아 드릴게요. 잠시만 기다려 주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReservationGoneBeforeTheRematchReloadsShowsTheErrorDialogAndCloses() throws Exception {
        JSONObject mover = pointer("MoveCleanProvider", create("MoveCleanProvider", new JSONObject().put("actingArea", "area" + System.nanoTime())));
        String id = reservation("MC", new JSONObject().put("moveCleanProvider", mover).put("requestId", "m2").put("isEditable", true));
        ReservationDetailActivity activity = open(id, "MC");
        cancelWith(activity, R.id.option_date_cleaner_adjust);
        StartTestSupport.waitFor(() -> dialogView().findViewById(R.id.spinner) != null, 20000);
        ((Spinner) dialogView().findViewById(R.id.spinner)).setSelection(1);
        dialogView().findViewById(R.id.txt_confirm).performClick();
        // The reservation is deleted once the rematch has stored wantedDate, before the screen's
        // reload can fetch it.
        deleteOnceStored(id, "wantedDate");
        assertTheErrorDialogCloses(activity);
    }

    @Test
    public void aReservationGoneBeforeACancelledBillReloadsShowsTheErrorDialogAndCloses() throws Exception {
        String id = reservation("HC", "{\"requestId\":\"q3\",\"isEditable\":true,\"isBillModifiable\":true}");
        ReservationDetailActivity activity = open(id, "HC");
        cancelWith(activity, R.id.option_no);
        deleteOnceStored(id, "isCanceled");
        assertTheErrorDialogCloses(activity);
    }

    /** The server's answer waits on the main looper; the reservation goes once the key is stored, before the screen reloads it. */
    private static void deleteOnceStored(String id, String key) throws Exception {
        // Polls every 50 ms for up to 20 s; on timeout the loop ends anyway and the delete still
        // runs.
        for (long end = System.currentTimeMillis() + 20000; !row(id).has(key) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        StartTestSupport.request("DELETE", "classes/Reservation/" + id, null);
    }

    private static void assertTheErrorDialogCloses(ReservationDetailActivity activity) throws Exception {
        // The newest dialog may still be a MaterialDialog, so this waits specifically for an
        // AlertDialog titled with the error title.
        StartTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "오류".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())), 20000);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("예약을 찾을 수 없습니다.", shadowOf(error).getMessage().toString());
        error.dismiss();
        // Idling runs the dismiss handling that finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
