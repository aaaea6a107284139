/*
 * Runs in three steps that share the fields below. onCreate reads the reservation, onCreateView
 * builds the coupon list, the two dialogs and the progress dialog, and load then asks the server
 * for the payment info. The server answer reaches applyResult, which rewrites the breakdown, the
 * coupon rows and the credit limits in place. The order matters: load needs the reservation from
 * onCreate and the progress dialog from onCreateView. applyResult needs couponAdapter and
 * creditDialog, so it only works once onCreateView has run.
 */
package app.reservation.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.review.DiscountAdapter;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.MapResultForwarder;
import com.parse.ParseCloud;
import com.parse.ParseObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The payment panel of an already reserved booking (argument "reservation"): its price breakdown,
 * the coupons (DiscountAdapter), a coupon-code dialog and a credit dialog. Every pay-changing server
 * result goes through applyResult.
 */
public class ReservationContext extends Fragment implements View.OnClickListener {
    /**
     * Comes from the "reservation" argument in onCreate; load reads its objectId, so the fragment
     * must be created with that argument set.
     */
    public ParseObject reservation;
    public CodeInputDialog codeDialog;
    public CreditUseDialog creditDialog;
    /** A plain Dialog holding only the progress_loading layout. */
    public Dialog progressDialog;
    /**
     * Starts with an empty list; each applyResult swaps in the server's list by reference.
     */
    public DiscountAdapter couponAdapter;

    /** Set once a coupon code has been registered: the panel loads again, the new coupon among its rows. */
    public void setVerified(boolean verified) {
        // A false value does nothing; the panel is never cleared here.
        if (verified) {
            load();
        }
    }

    /** Shows the pay entries in a PriceBreakdownFragment, the coupon rows and the credit limits of a server result. */
    public static void applyResult(ReservationContext fragment, HashMap<String, Object> result) {
        // The child transaction uses commitNow, so the new breakdown replaces the old one at once
        // instead of stacking, and the fragment must be attached.
        Bundle args = new Bundle();
        args.putParcelableArrayList("pay_entity", (ArrayList) result.get("pay"));
        PriceBreakdownFragment breakdown = new PriceBreakdownFragment();
        breakdown.setArguments(args);
        fragment.getChildFragmentManager().beginTransaction().replace(R.id.pay_breakdown, breakdown).commitNow();
        // The casts need an ArrayList under "coupons" and Integer values under the two credit
        // keys; any other type throws ClassCastException.
        fragment.couponAdapter.items = (ArrayList<HashMap<String, Object>>) result.get("coupons");
        fragment.couponAdapter.notifyDataSetChanged();
        fragment.creditDialog.creditLimit = (Integer) result.get("creditLimit");
        fragment.creditDialog.totalCredit = (Integer) result.get("totalCredit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reservation = getArguments().getParcelable("reservation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reserved_payment, container, false);
        // Only created here and shown by load, so load must not run before onCreateView.
        progressDialog = new Dialog(requireContext());

        couponAdapter = new DiscountAdapter();
        couponAdapter.items = new ArrayList<>();
        // The chain section.group.context is the coupon rows' only way back to this panel; section
        // and group are created with CouponPanel, so only context needs setting.
        couponAdapter.host = new CouponPanel();
        couponAdapter.host.section.group.context = this;
        RecyclerView couponList = view.findViewById(R.id.coupon_list);
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.setAdapter(couponAdapter);

        // The false argument keeps the coupon-code layout out of a scroll view.
        codeDialog = new CodeInputDialog(new CodeInputDialog.Builder(requireContext()).customView(R.layout.dialog_coupon_code, false));
        View code = codeDialog.getCustomView();
        codeDialog.codeInput = code.findViewById(R.id.coupon_code_input);
        codeDialog.hintView = code.findViewById(R.id.coupon_code_hint);
        codeDialog.confirmButton = code.findViewById(R.id.coupon_code_confirm);
        codeDialog.ownerListener = new CodeInputOwnerListener();
        codeDialog.ownerListener.host = this;
        codeDialog.textWatcher = new ButtonStyleTextWatcher(codeDialog);
        codeDialog.focusListener = new FocusShowsKeyboardListener(codeDialog);
        codeDialog.spaceFilter = new NoSpaceInputFilter();
        codeDialog.codeInput.addTextChangedListener(codeDialog.textWatcher);
        codeDialog.codeInput.setOnFocusChangeListener(codeDialog.focusListener);
        // setFilters replaces every earlier filter, so the space filter is the field's only
        // filter.
        codeDialog.codeInput.setFilters(new InputFilter[] {codeDialog.spaceFilter});
        codeDialog.codeInput.setOnEditorActionListener(new SearchEditorActionListener(codeDialog));
        code.setOnTouchListener(new CouponFieldTouchListener(codeDialog));
        code.findViewById(R.id.coupon_code_close).setOnClickListener(new CouponCodeCloseListener(codeDialog));
        codeDialog.confirmButton.setOnClickListener(new CouponRegisterClickListener(codeDialog));

        creditDialog = new CreditUseDialog(new CreditUseDialog.CreditUseDialogBuilder(requireContext()).customView(R.layout.dialog_credit_use, false));
        View credit = creditDialog.getCustomView();
        creditDialog.holder = new ActivityHolder(this);
        // Korean grouping puts commas in amounts: 12000 is formatted as "12,000".
        creditDialog.numberFormat = NumberFormat.getInstance(Locale.KOREA);
        creditDialog.amountInput = credit.findViewById(R.id.credit_amount_input);
        creditDialog.activeLabel = credit.findViewById(R.id.credit_active_label);
        creditDialog.placeholderLabel = credit.findViewById(R.id.credit_placeholder_label);
        creditDialog.inputBackground = credit.findViewById(R.id.credit_input_background);
        creditDialog.submitButton = credit.findViewById(R.id.credit_submit);
        creditDialog.amountWatcher = new AmountTextWatcher(creditDialog);
        creditDialog.amountInput.addTextChangedListener(creditDialog.amountWatcher);
        ((CheckBox) credit.findViewById(R.id.credit_use_all)).setOnCheckedChangeListener(new CheckBoxAmountListener(creditDialog));
        creditDialog.submitButton.setOnClickListener(new CreditUseClickListener(creditDialog));
        // The submit button starts unclickable.
        creditDialog.submitButton.setClickable(false);
        credit.findViewById(R.id.credit_close).setOnClickListener(new CreditDialogDismissListener(creditDialog));

        view.findViewById(R.id.coupon_code_button).setOnClickListener(this);
        view.findViewById(R.id.credit_button).setOnClickListener(this);
        load();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the coupon-code and credit buttons use this listener, so every other id means the
        // credit button.
        if (view.getId() == R.id.coupon_code_button) {
            codeDialog.show();
        } else {
            creditDialog.show();
        }
    }

    /** Asks the server for the panel's pay entries, coupon rows and credit limits. */
    public final void load() {
        progressDialog.show();
        // Not cancelable, so the user cannot dismiss the spinner while the request runs; the
        // content view and transparent background are set after show.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.progress_loading);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservation.getObjectId());
        ParseCloud.callFunctionInBackground("getPaymentInfoOnReserved", params, new MapResultForwarder(new SaveResultCallback(this)));
    }

    /** The coupon list's host: section.group.context leads back to the panel. */
    public static final class CouponPanel {
        public final CouponSection section = new CouponSection();
    }

    public static final class CouponSection {
        public final CouponGroup group = new CouponGroup();
    }

    public static final class CouponGroup {
        public ReservationContext context;
    }
}
