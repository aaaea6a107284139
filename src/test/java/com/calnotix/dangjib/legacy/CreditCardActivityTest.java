/*
 * Exercises the card screen under Robolectric against a server reached through StartTestSupport.
 * Each test seeds CreditCard rows with raw REST requests, then builds the activity through start,
 * which polls until the asynchronous load has filled the adapter with the expected count. The
 * tests then type into the form fields or remove a list row. Results are read from the adapter,
 * from the server via query, or from the newest showing alert via latestMessage. The @After
 * signOut clears the session after every test.
 */
package com.calnotix.dangjib.legacy;

import static com.calnotix.dangjib.StartTestSupport.query;
import static com.calnotix.dangjib.StartTestSupport.request;
import static com.calnotix.dangjib.StartTestSupport.signUpCustomer;
import static com.calnotix.dangjib.StartTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.StartTestSupport;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The card screen against the stub server: the list, removing a card, and registering one through the form. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {

    @After
    public void signOut() throws Exception {
        // Runs after each test, so the next test starts with no user signed in.
        StartTestSupport.signOut();
    }

    /**
     * Builds an object whose user field is a pointer to the user's _User row; it serves as a POST
     * body once companyName is added, and as the filter that counts this user's cards.
     */
    private static JSONObject mine(ParseUser user) throws Exception {
        return new JSONObject().put("user", StartTestSupport.pointer("_User", user.getObjectId()));
    }

    /**
     * Returns null when there is no alert or the newest one has been dismissed, so a waitFor
     * comparing a fixed message against it keeps polling instead of matching an old dialog.
     */
    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Types each character, as the keyboard does. */
    private static void type(android.widget.EditText field, String text) {
        // Appending one character at a time fires the field's text listeners once per keystroke,
        // which the formatting and the move of focus to the next field depend on; a single setText
        // would pass the whole value in one change.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    private static CreditCardActivity start(int cards) throws Exception {
        // setup runs create, start and resume, but the cards load asynchronously, so this polls
        // for up to 20 s until the adapter exists and holds exactly cards items.
        CreditCardActivity activity = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        waitFor(() -> activity.cardsAdapter != null && activity.cardsAdapter.getItemCount() == cards, 20000);
        return activity;
    }

    private static void remove(CreditCardActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.card_list);
        // Measuring and laying out the list at 480x800 makes the RecyclerView bind its holders, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ((CreditCardActivity.CardAdapter.Holder) list.findViewHolderForAdapterPosition(position)).removeButton.performClick();
        // Removing asks for confirmation; clicking the positive button of the newest alert
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theScreenListsRegistersAndRemovesCards() throws Exception {
        ParseUser user = signUpCustomer();
        request("POST", "classes/CreditCard", mine(user).put("companyName", "카드 1111"));
        CreditCardActivity activity = start(1);
        assertEquals("카드 1111", activity.cardsAdapter.cards.get(0).getString("companyName"));

        // Each completed field moves focus on: 16 digits to expiry (1229 shown as 12/29), 4 expiry
        // digits to the owner id, 6 owner digits to the password.
        activity.cardNumberInput.requestFocus();
        type(activity.cardNumberInput, "1234567812345678");
        assertTrue(activity.expiryInput.hasFocus());
        type(activity.expiryInput, "1229");
        assertEquals("12/29", activity.expiryInput.getText().toString());
        assertTrue(activity.ownerIdInput.hasFocus());
        type(activity.ownerIdInput, "900101");
        assertTrue(activity.cardPasswordInput.hasFocus());
        // Submit stays disabled until the password has its two digits.
        assertFalse(activity.submitButton.isEnabled());
        type(activity.cardPasswordInput, "12");
        assertTrue(activity.submitButton.isEnabled());
        // The keyboard's done action submits like the button; the new card is appended second,
        // named from the last four digits 5678, and the password field is cleared.
        activity.cardPasswordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> activity.cardsAdapter.getItemCount() == 2, 20000);
        assertEquals("카드 5678", activity.cardsAdapter.cards.get(1).getString("companyName"));
        assertEquals(0, activity.cardPasswordInput.length());

        remove(activity, 0);
        waitFor(() -> activity.cardsAdapter.getItemCount() == 1, 20000);
        // Counting on the server confirms the removal reached it, not just the adapter.
        assertEquals(1, query("CreditCard", mine(user)).length());
    }

    /** Signed out the list shows its error; a business number gets its dashes; the card issuer's refusal and a card gone already show their message. */
    @Test
    public void refusalsShowTheirMessage() throws Exception {
        Robolectric.buildActivity(CreditCardActivity.class).setup();
        // No one is signed in yet, so the load fails and the sign-in alert shows.
        waitFor(() -> "로그인이 필요합니다.".equals(latestMessage()), 20000); // signed out
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ParseUser user = signUpCustomer();
        String id = new JSONObject(request("POST", "classes/CreditCard", mine(user).put("companyName", "카드 2222"))).getString("objectId");
        CreditCardActivity activity = start(1);

        // Choosing the corporate owner type relabels the owner field, and ten digits are formatted
        // 3-2-5 with dashes.
        activity.ownerTypeGroup.check(R.id.radio_corporate);
        assertEquals("사업자등록번호", activity.ownerIdLabel.getText().toString());
        type(activity.ownerIdInput, "1234567890");
        assertEquals("123-45-67890", activity.ownerIdInput.getText().toString());
        activity.cardNumberInput.setText("1234567812345678");
        // Month 13 is typed so the form submits and the server's refusal shows its message;
        // dismissing it puts focus back on the card number.
        type(activity.expiryInput, "1329");
        activity.cardPasswordInput.setText("12");
        activity.submitButton.performClick();
        waitFor(() -> "카드 정보를 확인해 주세요.".equals(latestMessage()), 20000);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitFor(() -> activity.cardNumberInput.hasFocus(), 5000);

        // The card is deleted on the server behind the screen; removing it then shows the
        // not-found message, and the list keeps its one item.
        request("DELETE", "classes/CreditCard/" + id, null);
        remove(activity, 0);
        waitFor(() -> "카드를 찾을 수 없습니다.".equals(latestMessage()), 20000);
        assertEquals(1, activity.cardsAdapter.getItemCount());
    }
}
