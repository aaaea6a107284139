/*
 * Drives the reservation pay screen against a running stub server under Robolectric. Helpers write
 * Coupon, CouponBox, CreditHistory and Reservation rows through StartTestSupport, host a fragment
 * in a fresh FragmentActivity, then poll with waitFor until the server's answer reaches the views.
 * The pay panel tests act as the customer: they tap a coupon row, use cash in the credit dialog
 * and type a code, then read the billed total back from the nested breakdown fragment. The
 * breakdown, summary and provider card tests instead pass objects built in memory as fragment
 * arguments, and only the picture test among them stores anything on the server. Tests that need a
 * user sign up a fresh customer.
 */
package app.reservation.ui;

import static com.calnotix.dangjib.StartTestSupport.create;
import static com.calnotix.dangjib.StartTestSupport.pointer;
import static com.calnotix.dangjib.StartTestSupport.query;
import static com.calnotix.dangjib.StartTestSupport.request;
import static com.calnotix.dangjib.StartTestSupport.signUpCustomer;
import static com.calnotix.dangjib.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.review.DiscountAdapter;
import app.booking.review.HouseCleaner;
import app.booking.review.PayEntity;
import app.booking.review.Reservation;
import app.booking.review.ServiceRequest;
import app.booking.review.UserAccount;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.ui.messenger.ChatActivity;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import session.SessionManager;

/** The pay panel of a reserved booking, its price breakdown, the booking summary and the provider card, each put into an activity. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPanelTest {

    /**
     * Runs after every test so the next one starts from a cleared session.
     */
    @After
    public void signOut() {
        SessionManager.clear();
    }

    /**
     * Puts the single argument under key, then adds the fragment to the content view of a newly
     * set-up activity. commitNow makes the add synchronous, so the fragment's view exists when
     * this returns, although its own first load from the server may still be running.
     */
    private static <F extends Fragment> F host(F fragment, String key, Parcelable argument) {
        Bundle args = new Bundle();
        args.putParcelable(key, argument);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A stored coupon (5,000 won off, or the percent given), its code. */
    private static String coupon(int discountType, int discount, String expire) throws Exception {
        // The nanoTime suffix keeps codes distinct across tests sharing the stub server, so the
        // lookup by code in hold finds only this row. The description is "할인 " plus the code,
        // which the registration message checked in the first test repeats.
        String code = "P" + System.nanoTime();
        create("Coupon", new JSONObject().put("couponCode", code).put("description", "할인 " + code)
                .put("discountType", discountType).put("discount", discount).put("expire", expire));
        return code;
    }

    /**
     * Gives the user a coupon: takes the objectId of the first Coupon row with this code, which
     * the unique code makes the only one, and links it to the user with a CouponBox row.
     */
    private static void hold(ParseUser user, String code) throws Exception {
        String id = query("Coupon", new JSONObject().put("couponCode", code)).getJSONObject(0).getString("objectId");
        create("CouponBox", new JSONObject().put("user", pointer("_User", user.getObjectId()))
                .put("coupon", pointer("Coupon", id)).put("earnType", 1));
    }

    /**
     * Records a CreditHistory row for the user. The tests add balance with type 1; the first test
     * finds that spending 10,000 of cash leaves a type 0 row of 10,000, and
     * refusalsShowTheirMessage adds a type 0 row to cut the balance.
     */
    private static void cash(ParseUser user, int type, int credit) throws Exception {
        create("CreditHistory", new JSONObject().put("user", pointer("_User", user.getObjectId()))
                .put("type", type).put("credit", credit).put("title", "적립"));
    }

    /** A reservation of the user's consumer with its service cost, shown in a pay panel. */
    private static ReservationContext panel(ParseUser user, int serviceCost) throws Exception {
        // The reservation belongs to the user's Consumer; the end of refusalsShowTheirMessage
        // shows that another customer is refused this same reservation.
        String id = create("Reservation", new JSONObject().put("productName", "정기 청소").put("serviceCost", serviceCost)
                .put("consumer", pointer("Consumer", user.getParseObject("consumer").getObjectId())));
        // The panel gets only a pointer without data under "reservation", so everything it shows
        // comes from its own load.
        ReservationContext panel = host(new ReservationContext(), "reservation", ParseObject.createWithoutData(Reservation.class, id));
        // The progress dialog closing marks the end of that load; callers still poll for later
        // values such as the billed total.
        waitFor(() -> !panel.progressDialog.isShowing(), 20000);
        return panel;
    }

    /**
     * The billed total as shown, e.g. "50,000원", read from the breakdown fragment held in the
     * panel's child fragment manager.
     */
    private static String billed(ReservationContext panel) {
        return value(panel.getChildFragmentManager().findFragmentById(R.id.pay_breakdown), R.id.pay_billing_value);
    }

    private static String value(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Null both when no alert has been shown and when the latest one was dismissed, so a waitFor
     * on an expected message keeps polling until that dialog is up.
     */
    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Creates and binds a row holder by hand instead of laying out the list, so any position can
     * be clicked without scrolling. The returned holder lets the caller read the discount text the
     * row shows.
     */
    private static DiscountAdapter.DiscountViewHolder tapCoupon(ReservationContext panel, int position) {
        RecyclerView list = panel.requireView().findViewById(R.id.coupon_list);
        RecyclerView.ViewHolder row = panel.couponAdapter.createViewHolder(list, 0);
        panel.couponAdapter.bindViewHolder(row, position);
        row.itemView.performClick();
        return (DiscountAdapter.DiscountViewHolder) row;
    }

    /**
     * Holds two coupons and 10,000 of cash on a 50,000 booking, then applies a coupon, cash and a
     * typed code in turn. The billed total goes 50,000, then 45,000 after the 5,000 coupon, then
     * 35,000 after 10,000 of cash.
     */
    @Test
    public void thePanelTakesACouponCashAndATypedCode() throws Exception {
        ParseUser user = signUpCustomer();
        hold(user, coupon(0, 5000, "2099.12.31"));
        hold(user, coupon(1, 10, "2000.01.01"));
        cash(user, 1, 10000);
        ReservationContext panel = panel(user, 50000);
        waitFor(() -> "50,000원".equals(billed(panel)), 20000);
        // Both held coupons are listed; only the second, the percent coupon whose expiry has
        // passed, is flagged notSufficient.
        assertEquals(2, panel.couponAdapter.items.size());
        assertEquals(false, panel.couponAdapter.items.get(0).get("notSufficient"));
        assertEquals(true, panel.couponAdapter.items.get(1).get("notSufficient"));
        // The cash dialog's limit equals the 50,000 service cost, and its total is the 10,000
        // credited above.
        assertEquals(50000, panel.creditDialog.creditLimit);
        assertEquals(10000, panel.creditDialog.totalCredit);

        assertEquals("5,000원", tapCoupon(panel, 0).discountText.getText().toString());
        waitFor(() -> "45,000원".equals(billed(panel)), 20000);
        assertEquals("- 5,000원", value(panel.getChildFragmentManager().findFragmentById(R.id.pay_breakdown), R.id.pay_coupon_value));

        panel.requireView().findViewById(R.id.credit_button).performClick();
        // Typing 20,000 is cut to 10,000, the smaller of the balance and the limit, and is shown
        // with a thousands separator.
        panel.creditDialog.amountInput.setText("20000");
        assertEquals("10,000", panel.creditDialog.amountInput.getText().toString());
        panel.creditDialog.submitButton.performClick();
        waitFor(() -> "35,000원".equals(billed(panel)), 20000);
        // Using cash leaves exactly one type 0 history row of the spent amount for the user.
        assertEquals(1, query("CreditHistory", new JSONObject().put("user", pointer("_User", user.getObjectId()))
                .put("type", 0).put("credit", 10000)).length());

        // A third coupon that the user does not hold, registered by typing its code.
        String code = coupon(0, 3000, "2099.12.31");
        panel.requireView().findViewById(R.id.coupon_code_button).performClick();
        panel.codeDialog.codeInput.setText(code);
        panel.codeDialog.confirmButton.performClick();
        waitFor(() -> ("할인 " + code + " 쿠폰이 등록되었습니다.").equals(latestMessage()), 20000);
        // After registering, the list holds three coupons and the code input is emptied, while the
        // code dialog stays open beneath the message.
        waitFor(() -> panel.couponAdapter.items.size() == 3 && panel.codeDialog.codeInput.length() == 0, 20000);
        assertTrue(panel.codeDialog.isShowing());
        // Dismissing the message dialog also closes the code dialog, which the next wait checks.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitFor(() -> !panel.codeDialog.isShowing(), 5000);
    }

    /** Cash is clamped to the smaller limit; under 1,000, or leaving 1 to 99 won to pay, is refused in the app. */
    @Test
    public void cashIsClampedAndChecked() throws Exception {
        ParseUser user = signUpCustomer();
        cash(user, 1, 10000);
        ReservationContext panel = panel(user, 5000);
        // With 10,000 of cash and a 5,000 booking, the limit is the service cost, 5,000.
        waitFor(() -> panel.creditDialog.creditLimit == 5000, 20000);
        CreditUseDialog dialog = panel.creditDialog;
        // 6,000 exceeds the limit and is rewritten to 5,000, and submitting stays allowed.
        dialog.amountInput.setText("6000");
        assertEquals("5,000", dialog.amountInput.getText().toString());
        assertTrue(dialog.submitButton.isClickable());
        // 4,950 would leave 50 won to pay, inside the refused 1 to 99 range. Submitting shows
        // credit_remaining_min and drops the input to 4,900, which leaves 100.
        dialog.amountInput.setText("4950");
        dialog.submitButton.performClick();
        assertEquals(dialog.getContext().getString(R.string.credit_remaining_min), latestMessage());
        assertEquals("4,900", dialog.amountInput.getText().toString());
        // 900 is under the 1,000 minimum and is refused with credit_use_min.
        dialog.amountInput.setText("900");
        dialog.submitButton.performClick();
        assertEquals(dialog.getContext().getString(R.string.credit_use_min), latestMessage());
        // An empty amount makes the submit button unclickable.
        dialog.amountInput.setText("");
        assertFalse(dialog.submitButton.isClickable());
        // The use-all control fills in the full limit, 5,000.
        dialog.getCustomView().findViewById(R.id.credit_use_all).performClick();
        assertEquals("5,000", dialog.amountInput.getText().toString());
    }

    /** Dismissing a server error recreates the screen. */
    private static void dismissRecreates(ReservationContext panel) {
        // The activity is taken before the dismissal, so the check below looks at the instance
        // that showed the error. Idling the main looper runs the work the dismissal posts.
        FragmentActivity activity = panel.requireActivity();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }

    /** Refused: an unknown code, a coupon another booking took since, cash the balance no longer covers, a booking not the caller's. */
    @Test
    public void refusalsShowTheirMessage() throws Exception {
        ParseUser user = signUpCustomer();
        hold(user, coupon(0, 5000, "2099.12.31"));
        cash(user, 1, 5000);
        // Two panels on two separate 20,000 bookings, both listing the same held 5,000 coupon.
        ReservationContext first = panel(user, 20000);
        ReservationContext second = panel(user, 20000);

        // A code that no Coupon row has, made unique by nanoTime.
        first.codeDialog.codeInput.setText("NONE" + System.nanoTime());
        first.codeDialog.confirmButton.performClick();
        waitFor(() -> "존재하지 않는 쿠폰입니다.".equals(latestMessage()), 20000);

        // The first panel takes the coupon (20,000 - 5,000 = 15,000). The second still lists it,
        // so its tap is refused and its screen is recreated.
        tapCoupon(first, 0);
        waitFor(() -> "15,000원".equals(billed(first)), 20000);
        tapCoupon(second, 0);
        waitFor(() -> "사용할 수 없는 쿠폰입니다.".equals(latestMessage()), 20000);
        dismissRecreates(second);

        // A type 0 row of 1,000 cuts the 5,000 balance to 4,000 after the first panel loaded it,
        // so asking for 5,000 is refused.
        cash(user, 0, 1000);
        first.creditDialog.amountInput.setText("5000");
        first.creditDialog.submitButton.performClick();
        waitFor(() -> "캐시가 부족합니다.".equals(latestMessage()), 20000);
        dismissRecreates(first);

        // A second customer signs up and opens the first customer's reservation; it is not found
        // and no coupons are listed.
        SessionManager.clear();
        signUpCustomer();
        ReservationContext stranger = host(new ReservationContext(), "reservation", first.reservation);
        waitFor(() -> "예약을 찾을 수 없습니다.".equals(latestMessage()), 20000);
        assertEquals(0, stranger.couponAdapter.getItemCount());
    }

    @Test
    public void theBreakdownListsEachPayEntry() {
        // Each entry is a PayEntity whose objectId and text are its key, such as "coupon", with an
        // integer value. No server is used.
        ArrayList<PayEntity> pay = new ArrayList<>();
        String[][] entries = {{"serviceCost", "50000"}, {"commission", "3000"}, {"discount", "2000"},
                {"coupon", "5000"}, {"credit", "1200"}, {"billingCost", "44800"}};
        for (String[] entry : entries) {
            PayEntity entity = ParseObject.createWithoutData(PayEntity.class, entry[0]);
            entity.put("text", entry[0]);
            entity.put("value", Integer.parseInt(entry[1]));
            pay.add(entity);
        }
        // The service cost carries two service lines, the second without a value, and the
        // breakdown list shows both.
        pay.get(0).put("services", new ArrayList<Map<String, String>>(List.of(Map.of("label", "청소", "value", "40,000원"), Map.of("label", "세탁"))));
        // The coupon's description is added to its label in parentheses, giving "coupon (첫 청소)".
        pay.get(3).put("description", "첫 청소");
        Bundle args = new Bundle();
        args.putParcelableArrayList("pay_entity", pay);
        PriceBreakdownFragment breakdown = new PriceBreakdownFragment();
        breakdown.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, breakdown).commitNow();

        assertEquals("50,000원", value(breakdown, R.id.pay_service_cost_value));
        assertEquals(2, breakdown.breakdownList.getAdapter().getItemCount());
        assertEquals("3,000원", value(breakdown, R.id.pay_commission_value));
        // Discount and credit show with a leading "- ", and credit uses the "C" unit instead of
        // won, so 1,200 becomes "- 1,200 C".
        assertEquals("- 2,000원", value(breakdown, R.id.pay_discount_value));
        assertEquals("coupon (첫 청소)", value(breakdown, R.id.pay_coupon_label));
        assertEquals("- 1,200 C", value(breakdown, R.id.pay_credit_value));
        assertEquals("44,800원", value(breakdown, R.id.pay_billing_value));
        // The bundled row stays gone while the coupon row shows.
        assertEquals(View.GONE, breakdown.bundledRow.getVisibility());
        assertEquals(View.VISIBLE, breakdown.couponRow.getVisibility());
    }

    @Test
    public void theSummaryShowsTheReservation() {
        // A reservation built in memory and passed under "reserve"; the fields read are address,
        // productName and bookedDateHour.
        Reservation reservation = ParseObject.create(Reservation.class);
        reservation.put("address", "서울 강남구 역삼동");
        reservation.put("productName", "정기 청소 3시간");
        reservation.put("bookedDateHour", "2026/08/01 (토) 10시");
        ReservationDetailFragment summary = host(new ReservationDetailFragment(), "reserve", reservation);
        // The entry named dateEntry shows the address, and its arrow icon is hidden; the provider
        // entry is hidden as well.
        assertEquals("서울 강남구 역삼동", summary.dateEntry.titleText.getText().toString());
        assertEquals("정기 청소 3시간", summary.productEntry.titleText.getText().toString());
        assertEquals("2026/08/01 (토) 10시", summary.timeEntry.titleText.getText().toString());
        assertEquals(View.GONE, summary.dateEntry.arrowIcon.getVisibility());
        assertEquals(View.GONE, summary.providerEntry.getVisibility());
    }

    @Test
    public void theProviderCardShowsTheProviderAndOpensItsChat() {
        // The provider is a HouseCleaner whose cleaner pointer holds the user account with the
        // name.
        UserAccount user = ParseObject.create(UserAccount.class);
        user.put("userFullName", "김청소");
        HouseCleaner cleaner = ParseObject.create(HouseCleaner.class);
        cleaner.put("cleaner", user);
        cleaner.put("reviewGradeAverage", 4.2);
        cleaner.put("recentCleaningCount", 12);
        cleaner.put("reviewCountSum", 7);
        cleaner.put("career", "3년");
        cleaner.put("opponentId", "room-7");
        ProviderProfileFragment card = host(new ProviderProfileFragment(), "provider", cleaner);
        View root = card.requireView();
        assertEquals("김청소", ((TextView) root.findViewById(R.id.nameText)).getText().toString());
        // An average of 4.2 shows as 4.5 on the rating bar.
        assertEquals(4.5f, ((android.widget.RatingBar) root.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("12 활동", ((TextView) root.findViewById(R.id.activity_count_text)).getText().toString());
        assertEquals("7 후기", ((TextView) root.findViewById(R.id.review_count_text)).getText().toString());
        assertEquals("경력 3년", ((TextView) root.findViewById(R.id.career_text)).getText().toString());

        // The chat button starts ChatActivity with the provider's opponentId as the room extra.
        root.findViewById(R.id.chatButtonLayout).performClick();
        Intent chat = shadowOf(card.requireActivity()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("room-7", chat.getStringExtra("com.calnotix.dangjib.chatRoom"));
    }

    /** A card that is left before its provider's picture arrives drops the picture. */
    @Test
    public void aProviderCardLeftBeforeItsPictureArrives() throws Exception {
        // Signs up first, then saves the picture to the stub server so the card has a stored file
        // to fetch.
        signUpCustomer();
        ParseFile picture = new ParseFile("face.png", "face".getBytes());
        picture.save();
        HouseCleaner cleaner = ParseObject.create(HouseCleaner.class);
        cleaner.put("cleaner", ParseObject.create(UserAccount.class));
        cleaner.put("profileImage", picture);
        ProviderProfileFragment card = host(new ProviderProfileFragment(), "provider", cleaner);
        // The card is removed right after it is added, so its picture load is still pending.
        card.getParentFragmentManager().beginTransaction().remove(card).commitNow();

        // The picture's data becoming available marks the fetch as done. The sleep and main looper
        // idle then let any callback it posted run while the card is detached; the test passes if
        // those callbacks run without failing and the card stays detached.
        waitFor(() -> cleaner.getProfileImage().isDataAvailable(), 20000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isAdded());
    }

    /** A new request without its service: an entry past the first open step is refused, with no hint to show. */
    @Test
    public void anEntryPastTheOpenStepOfARequestWithoutServiceIsRefused() {
        // A bare ServiceRequest built in memory, passed under "request". No dialog of any kind may
        // appear, so the refusal shows no hint.
        ReservationDetailFragment summary = host(new ReservationDetailFragment(), "request", ParseObject.create(ServiceRequest.class));
        summary.productEntry.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
