/*
 * Robolectric tests of the coupon book, coupon box and cash history fragments, each hosted in a
 * bare FragmentActivity and talking to a stub parse-server through StartTestSupport. Rows are
 * seeded with REST requests, the screens are driven by clicks, and results are awaited by polling
 * with waitFor, since server answers arrive asynchronously. Dialog text is read from the latest
 * AlertDialog, and list rows are built by binding view holders by hand. Coupon codes carry
 * System.nanoTime so coupons stored by different tests on the shared server do not collide.
 */
package app.coupon;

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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.review.BookingReviewBase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.StartTestSupport;
import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import session.SessionManager;

/** The coupon book, the coupon box and the cash screen, each put into an activity, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CouponAndCashTest {

    /** Tests that follow start signed out, as when they run alone. */
    @After
    public void signOut() throws Exception {
        StartTestSupport.signOut();
    }

    private static <F extends Fragment> F host(F fragment) {
        // setup() takes the activity through create, start and resume, and commitNow adds the
        // fragment synchronously, so its view exists when host returns and the tests can read it
        // straight away.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * A new customer, seen by the session check of RequireCustomerActivity, which then returns at once
     * (after its check for pending reviews has answered, so that no late answer reaches another test).
     */
    private static ParseUser signIn() throws Exception {
        ParseUser user = signUpCustomer();
        // The customer exists before the gate is built, so its session check can pass without any
        // user input.
        RequireCustomerActivity gate = Robolectric.buildActivity(RequireCustomerActivity.class).setup().get();
        waitFor(() -> gate.isFinishing() && gate.createdSignal.getTask().isComplete()
                && !BookingReviewBase.checkRunning.get(), 20000);
        return user;
    }

    /** A stored coupon: its row as parse-server answered, with its code. */
    private static JSONObject coupon(boolean inBook) throws Exception {
        // nanoTime makes each code distinct, so bookRow and the box never match a coupon another
        // test left on the server.
        String code = "C" + System.nanoTime();
        // The discount of 5000 is what the book row later shows as 5,000원 and the box row as 5,000
        // 원; inBook decides whether the book lists the coupon.
        JSONObject fields = new JSONObject().put("couponCode", code).put("description", "첫 청소 " + code)
                .put("discountType", 0).put("discount", 5000).put("condition", "3시간 이상")
                .put("validPeriod", "발급일로부터 30일").put("expire", "2099.12.31").put("inBook", inBook);
        // The create answer is used as the row with couponCode added, so callers read objectId for
        // later requests and the code for the screens from one object.
        return new JSONObject(request("POST", "classes/Coupon", fields)).put("couponCode", code);
    }

    private static CouponAdapter.CouponViewHolder bookRow(CouponBookFragment book, String code) {
        CouponAdapter adapter = (CouponAdapter) book.couponList.getAdapter();
        // Matches by couponCode rather than by position, because the book may also list coupons
        // stored by other tests; a missing code fails the test with AssertionError.
        for (int i = 0; i < adapter.coupons.size(); i++) {
            if (code.equals(adapter.coupons.get(i).get("couponCode"))) return (CouponAdapter.CouponViewHolder) row(book.couponList, i);
        }
        throw new AssertionError(code + " is not in the book");
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created with view type 0 and bound by hand, so its views can be read
        // without the list laying out any children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps a book row, then the detail dialog's use button. */
    private static void take(CouponBookFragment book, String code) {
        // The use button belongs to the MaterialDialog this click opens, which is taken as the
        // latest dialog Robolectric saw.
        bookRow(book, code).actionView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.button_dialog_use_coupon).performClick();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog yields null, so polling for a message does not match an earlier
        // dialog that is still held as the latest one.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void submit(CouponBoxFragment box, String code) {
        box.codeInput.setText(code);
        box.submitButton.performClick();
    }

    @Test
    public void theBookIssuesACouponToACustomer() throws Exception {
        String code = coupon(true).getString("couponCode");
        // Signed out on purpose, so the first take is routed to the sign-in gate instead of
        // issuing the coupon.
        SessionManager.clear();
        CouponBookFragment book = host(new CouponBookFragment());
        waitFor(() -> book.couponList.getAdapter() != null, 20000);
        CouponAdapter.CouponViewHolder row = bookRow(book, code);
        assertEquals("첫 청소 " + code, row.descriptionView.getText().toString());
        assertEquals("5,000원", row.discountView.getText().toString());
        assertEquals("2099.12.31", row.expireView.getText().toString());
        assertEquals("쿠폰받기", row.actionView.getText().toString());
        assertEquals(View.GONE, row.ownedView.getVisibility());

        take(book, code);
        // The gate started here is never run; the second take only issues after signIn.
        assertEquals(RequireCustomerActivity.class.getName(),
                shadowOf(book.requireActivity()).getNextStartedActivity().getComponent().getClassName());

        ParseUser user = signIn();
        take(book, code);
        waitFor(() -> "발급되었습니다.".equals(latestMessage()), 20000);
        // The row is bound again from the adapter, so the button text and owned marker come from
        // its current data.
        row = bookRow(book, code);
        assertEquals("발급완료", row.actionView.getText().toString());
        assertEquals(View.VISIBLE, row.ownedView.getVisibility());
        // Exactly one CouponBox row with earnType 1 for this user shows that the two takes issued
        // the coupon only once.
        assertEquals(1, query("CouponBox", new JSONObject().put("user", pointer("_User", user.getObjectId()))
                .put("earnType", 1)).length());
    }

    /** The book takes book coupons only: a row taken out of the book after loading shows the server's message. */
    @Test
    public void aCouponNoLongerInTheBookShowsTheServersMessage() throws Exception {
        JSONObject coupon = coupon(true);
        signIn();
        CouponBookFragment book = host(new CouponBookFragment());
        waitFor(() -> book.couponList.getAdapter() != null, 20000);
        // The coupon leaves the book on the server after the list has loaded, so its row is still
        // shown and only the server can refuse it.
        request("PUT", "classes/Coupon/" + coupon.getString("objectId"), new JSONObject().put("inBook", false));
        take(book, coupon.getString("couponCode"));
        waitFor(() -> "존재하지 않는 쿠폰입니다.".equals(latestMessage()), 20000);
    }

    @Test
    public void theBoxListsTheCouponsAndRegistersATypedCode() throws Exception {
        ParseUser user = signUpCustomer();
        JSONObject held = coupon(false);
        // earnType 2 seeds a coupon the user already holds, apart from the earnType 1 rows that
        // the book creates.
        request("POST", "classes/CouponBox", new JSONObject().put("user", pointer("_User", user.getObjectId()))
                .put("coupon", pointer("Coupon", held.getString("objectId"))).put("earnType", 2));
        // A second coupon, neither in the book nor held, that can only be added by typing its
        // code.
        String code = coupon(false).getString("couponCode");

        CouponBoxFragment box = host(new CouponBoxFragment());
        waitFor(() -> box.adapter != null && box.adapter.getItemCount() == 1, 20000);
        assertEquals(held.getString("couponCode"), box.adapter.coupons.get(0).get("couponCode"));

        // Submitted in lower case; the next assert reads the field right after the click, before
        // any server answer, and finds the upper-case code.
        submit(box, code.toLowerCase());
        assertEquals(code, box.codeInput.getText().toString());
        waitFor(() -> ("첫 청소 " + code + " 쿠폰이 등록되었습니다.").equals(latestMessage()), 20000);
        assertEquals(2, box.adapter.getItemCount());
        CouponListAdapter.CouponListViewHolder row = (CouponListAdapter.CouponListViewHolder) row(box.couponList, 1);
        assertEquals("5,000 원", row.discountView.getText().toString());
        assertEquals("쿠폰 등록 완료", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Closing the success dialog is what clears the field, so the shorter wait needs no server
        // round trip.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitFor(() -> box.codeInput.getText().length() == 0, 5000);
    }

    /** A box that is left before its list arrives takes no answer. */
    @Test
    public void aBoxLeftBeforeItsListArrives() throws Exception {
        signUpCustomer();
        CouponBoxFragment box = host(new CouponBoxFragment());
        // Removed at once, before the list request can answer.
        box.getParentFragmentManager().beginTransaction().remove(box).commitNow();
        // The sleep gives the answer time to arrive and idle() runs whatever it posted to the main
        // thread; adapter still null shows the detached fragment dropped it.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(box.adapter);
    }

    /** Signed out: an empty box, the sign-in first; then a code held already and an unknown code are refused. */
    @Test
    public void theBoxSignsInFirstAndRefusesCodesItCannotTake() throws Exception {
        String code = coupon(false).getString("couponCode");
        SessionManager.clear();
        CouponBoxFragment box = host(new CouponBoxFragment());
        // Signed out, the box shows an empty list at once without waiting for the server.
        assertEquals(0, box.couponList.getAdapter().getItemCount());
        Activity activity = box.requireActivity();

        // With an empty field the click only moves focus to it and starts nothing, not even the
        // sign-in gate.
        box.submitButton.performClick();
        assertTrue(box.codeInput.hasFocus());
        assertNull(shadowOf(activity).getNextStartedActivity());

        submit(box, code);
        // A typed code while signed out starts the gate for a result instead of registering the
        // code.
        Intent gate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RequireCustomerActivity.class.getName(), gate.getComponent().getClassName());
        signUpCustomer();
        // RESULT_OK after the sign-up brings the box back as a signed-in customer, and its list
        // then reaches one row.
        shadowOf(activity).receiveResult(gate, Activity.RESULT_OK, null);
        waitFor(() -> box.adapter.getItemCount() == 1, 20000);

        // The same code again is refused as already held, a random code as unknown, and neither
        // adds a row.
        submit(box, code);
        waitFor(() -> "이미 받은 쿠폰입니다.".equals(latestMessage()), 20000);
        submit(box, "NONE" + System.nanoTime());
        waitFor(() -> "존재하지 않는 쿠폰입니다.".equals(latestMessage()), 20000);
        assertEquals(1, box.adapter.getItemCount());
    }

    @Test
    public void theCashScreenShowsTheBalanceAndTheHistory() throws Exception {
        ParseUser user = signUpCustomer();
        JSONObject owner = pointer("_User", user.getObjectId());
        // One earning of 10000 and one spending of 3000, so the balance shown is 10000 - 3000 =
        // 7000.
        request("POST", "classes/CreditHistory", new JSONObject().put("user", owner).put("type", 1).put("credit", 10000).put("title", "가입 적립"));
        request("POST", "classes/CreditHistory", new JSONObject().put("user", owner).put("type", 0).put("credit", 3000).put("title", "청소 결제"));

        CreditHistoryFragment cash = host(new CreditHistoryFragment());
        waitFor(() -> cash.historyList.getAdapter() != null, 20000);
        assertEquals("7,000 캐시가 있네요", cash.creditText.getText().toString());
        assertEquals(View.GONE, cash.getView().findViewById(R.id.loading).getVisibility());
        assertEquals(2, cash.historyList.getAdapter().getItemCount());
        // Row 0 is the spending, the row created last; row 1 is the earning.
        CreditHistoryFragment.HistoryAdapter.HistoryViewHolder spent = (CreditHistoryFragment.HistoryAdapter.HistoryViewHolder) row(cash.historyList, 0);
        assertEquals("청소 결제", spent.titleText.getText().toString());
        assertEquals("사용", spent.statusText.getText().toString());
        assertEquals("3,000 C", spent.amountText.getText().toString());
        // Only the digit pattern of the date is checked, because its value depends on when the row
        // was created.
        assertTrue(spent.dateText.getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        assertEquals("적립", ((CreditHistoryFragment.HistoryAdapter.HistoryViewHolder) row(cash.historyList, 1)).statusText.getText().toString());
    }

    /** Signed out: the sign-in prompt; back signed in with no history: the no-cash line and the empty view. */
    @Test
    public void theCashScreenAsksToSignInThenShowsNoCash() throws Exception {
        SessionManager.clear();
        CreditHistoryFragment cash = host(new CreditHistoryFragment());
        View root = cash.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.login_info).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.history).getVisibility());

        root.findViewById(R.id.need_login).performClick();
        Activity activity = cash.requireActivity();
        // need_login starts the gate for a result; RESULT_OK after the sign-up makes the fragment
        // load the new user's empty history.
        Intent gate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RequireCustomerActivity.class.getName(), gate.getComponent().getClassName());
        signUpCustomer();
        shadowOf(activity).receiveResult(gate, Activity.RESULT_OK, null);
        waitFor(() -> cash.emptyView.getVisibility() == View.VISIBLE, 20000);
        assertEquals("이런, 캐시가 없습니다", cash.creditText.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.login_info).getVisibility());
        // Checked only as not VISIBLE, so both GONE and INVISIBLE pass.
        assertFalse(cash.historyList.getVisibility() == View.VISIBLE);
    }
}
