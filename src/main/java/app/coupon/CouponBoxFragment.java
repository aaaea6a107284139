/*
 * Coupon box screen: a code field and submit button above a coupon list. Submitting an empty field
 * focuses it, and a logged-in user's code goes straight to redeemCoupon. Anyone else is sent to
 * RequireCustomerActivity with request code 1, after which onActivityResult redeems the field's
 * text on RESULT_OK. The list is loaded through the getCouponBox cloud function on every onResume
 * while logged in, and replaced by an empty adapter otherwise. The views found in onCreateView are
 * shared with the listeners, FocusOnDismissListener and UpdateListRunnable.
 */
package app.coupon;

import app.reservation.ui.CancelableDialogBuilder;
import app.events.DialogCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CouponBoxCallback;
import com.calnotix.dangjib.controller.CouponRegistrar;
import session.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseCloud;
import com.calnotix.dangjib.legacy.user.RequireCustomerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponBoxFragment extends Fragment {
    public RecyclerView couponList;
    public View submitButton;
    public EditText codeInput;
    public CouponListAdapter adapter;
    public DialogCallback dialogCallback;
    /**
     * Swaps the field's border by content, not by focus: the focused border while any text is
     * present, and the plain one once the field is emptied.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                codeInput.setBackgroundResource(R.drawable.input_border_focused);
            } else {
                codeInput.setBackgroundResource(R.drawable.input_border);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public final NoSpaceFilter noSpaceFilter = new NoSpaceFilter();

    /**
     * Shows a cancelable progress dialog, then passes the code, 2 and a CouponCallback built from
     * this fragment and that dialog to CouponRegistrar.registerCoupon; the dialog is not dismissed
     * here.
     */
    public void redeemCoupon(String code) {
        MaterialDialog.Builder builder = new CancelableDialogBuilder(this.requireContext());
        builder.content(this.getString(R.string.registering_coupon));

        MaterialDialog dialog = builder.show();
        CouponCallback couponCallback = new CouponCallback(1, new ResultCallback(0, this, dialog), new CouponBoxContext(this, dialog));
        CouponRegistrar.registerCoupon(code, 2, couponCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the login launch in the submit handler, so after a successful
        // login the text still in the field is redeemed without a second tap.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            redeemCoupon(codeInput.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_list, container, false);

        codeInput = root.findViewById(R.id.code_input);
        codeInput.addTextChangedListener(this.textWatcher);
        // Filters run in array order: NoSpaceFilter first rejects any insertion holding a space,
        // then AllCaps upper-cases what is left, so typing "ab1" stores "AB1".
        codeInput.setFilters(new InputFilter[] { noSpaceFilter, new InputFilter.AllCaps() });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard runs the same checks as tapping submit; returning false
                // leaves the action unconsumed so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                }

                return false;
            }
        });
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard follows focus, so requestFocus from the submit handler or
                // FocusOnDismissListener also brings it up; losing focus hides it using the decor
                // view's window token.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) CouponBoxFragment.this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    InputMethodManager imm = (InputMethodManager) CouponBoxFragment.this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CouponBoxFragment.this.requireActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        submitButton = root.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Three cases in order: empty text only moves focus to the field, an existing
                // session redeems at once, and without one the login screen opens with request
                // code 1.
                if (codeInput.getText().length() == 0) {
                    codeInput.requestFocus();
                } else if (SessionManager.isLoggedIn()) {
                    redeemCoupon(codeInput.getText().toString());
                } else {
                    Intent intent = new Intent(requireContext(), RequireCustomerActivity.class);
                    startActivityForResult(intent, 1, null);
                }
            }
        });

        couponList = root.findViewById(R.id.coupon_list);
        couponList.setLayoutManager(new LinearLayoutManager(requireContext()));
        couponList.setHasFixedSize(true);

        int spacing = getResources().getDimensionPixelOffset(R.dimen.coupon_list_padding);
        couponList.addItemDecoration(new ItemSpacingDecoration(spacing));

        couponList.setNestedScrollingEnabled(false);

        return root;
    }

    /**
     * Spaces coupon rows evenly: with spacing 16 px and three rows, each row gets 16 above and
     * only the third also gets 16 below, so the list ends with the same gap it starts with.
     */
    public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every item gets top spacing; the last item also gets bottom spacing
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            }

            outRect.top = spacing;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or another screen reloads the box; the
        // request sends no parameters, and the loading dialog goes to CouponFragmentCallback.
        if (SessionManager.isLoggedIn()) {
            final MaterialDialog.Builder builder = new CancelableDialogBuilder(this.requireContext());
            builder.content(this.getString(R.string.loading));

            MaterialDialog dialog = builder.show();

            CouponFragmentCallback callback = new CouponFragmentCallback(this, dialog);
            ParseCloud.callFunctionInBackground("getCouponBox", new HashMap<String, Object>(), new CouponBoxCallback(callback, 0));

        } else {
            // When logged out, an empty adapter still replaces any earlier one, so coupons from a
            // previous session no longer show.
            adapter = new CouponListAdapter(new ArrayList<HashMap<String, Object>>());
            couponList.setAdapter(adapter);
        }
    }
}
