/*
 * Hosts the coupon book list. onCreateView sets up the RecyclerView with a linear layout and
 * spacing between rows. Every onResume shows a cancelable loading dialog and starts the
 * getCouponBook cloud call with a CouponListCallback. That callback posts a ResultRunnable of kind
 * 0, which dismisses the dialog and sets a new CouponAdapter on couponList, so the list has no
 * adapter until the first load ends.
 */
package app.coupon;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseCloud;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CouponBookCallback;

import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;
import app.reservation.ui.CancelableDialogBuilder;

public class CouponBookFragment extends Fragment {

    /**
     * ResultRunnable reads this to attach the adapter once the data arrives.
     */
    public RecyclerView couponList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_coupon_box, container, false);
        view.findViewById(R.id.coupon_book_dangjjalb_banner).setVisibility(View.GONE);

        couponList = view.findViewById(R.id.coupon_list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        couponList.setLayoutManager(layoutManager);
        couponList.setHasFixedSize(true);
        SpacingDecoration decoration = new SpacingDecoration();
        decoration.spacing = getResources().getDimensionPixelOffset(R.dimen.card_spacing);
        couponList.addItemDecoration(decoration);
        couponList.setNestedScrollingEnabled(false);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MaterialDialog.Builder builder = new CancelableDialogBuilder(requireContext());
        builder.content(getString(R.string.coupon_loading_message));
        MaterialDialog dialog = builder.show();

        CouponListCallback callback = new CouponListCallback(this, dialog);

        // Runs on each resume, so returning to the fragment reloads the list and shows a new
        // loading dialog.
        ParseCloud.callFunctionInBackground("getCouponBook", new HashMap<String, Object>(), new CouponBookCallback(callback, 0));
    }

    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every row gets spacing above it and only the last row gets spacing below. With
            // spacing 16, three rows are 16 apart and the list ends 16 under the last row.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            }

            outRect.top = spacing;
        }
    }
}
