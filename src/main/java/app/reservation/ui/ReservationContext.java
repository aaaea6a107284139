package app.reservation.ui;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.parse.ParseObject;

import java.util.HashMap;

/**
 * The payment panel of an already reserved booking: coupons (DiscountAdapter), a coupon-code
 * dialog and a credit dialog. Every pay-changing server result goes through applyResult.
 */
public class ReservationContext extends Fragment {
    public ParseObject reservation;
    public CodeInputDialog codeDialog;
    public CreditUseDialog creditDialog;
    /** A plain Dialog holding only the progress_loading layout. */
    public Dialog progressDialog;
    /** The latest payment info from the server. */
    public HashMap<String, Object> paymentInfo;
    /** Set once a coupon code has been registered. */
    public boolean verified;

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /** Keeps the price and payment info of a server result. */
    public static void applyResult(ReservationContext fragment, HashMap<String, Object> result) {
        fragment.paymentInfo = result;
    }

    /** The coupon list's host: section.group.context leads back to the panel. */
    public static final class CouponPanel {
        public CouponSection section;
    }

    public static final class CouponSection {
        public CouponGroup group;
    }

    public static final class CouponGroup {
        public ReservationContext context;
    }
}
