/*
 * Runs on the UI thread and does one of two jobs, picked by kind. Kind 0 dismisses the loading
 * dialog and sets a new CouponAdapter holding the items on the CouponBookFragment's list. Other
 * kinds tell a chat RecyclerView's adapter about messages added at the top and clear the parent's
 * loadingMore flag.
 */
package app.coupon;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotix.dangjib.ui.messenger.ChatActivity;

import java.util.ArrayList;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ResultRunnable implements Runnable {
    // 0: show the coupon book, otherwise insert loaded chat items.
    public final int kind;
    public final Object owner;
    /**
     * Typed as KeyEvent.Callback because MaterialDialog, a Dialog, and RecyclerView, a View, both
     * implement it.
     */
    public final KeyEvent.Callback target;
    public final ArrayList items;

    public ResultRunnable(Object owner, KeyEvent.Callback target, ArrayList items, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.items = items;
    }

    private void appendMessages() {
        ChatActivity.LoadMoreListener parent = (ChatActivity.LoadMoreListener) owner;
        RecyclerView messageList = (RecyclerView) target;

        RecyclerView.Adapter adapter = messageList.getAdapter();
        // The first existing row is refreshed, then items.size() rows are announced at position 0.
        // For example, 20 loaded messages move the old first row to position 20.
        adapter.notifyItemRangeChanged(0, 1);
        adapter.notifyItemRangeInserted(0, items.size());
        parent.outer.loadingMore = false;
    }

    private void showCouponBook() {
        CouponBookFragment parent = (CouponBookFragment) owner;
        MaterialDialog dialog = (MaterialDialog) target;

        dialog.dismiss();
        CouponAdapter adapter = new CouponAdapter();
        adapter.coupons = items;
        parent.couponList.setAdapter(adapter);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                showCouponBook();
                break;
            default:
                appendMessages();
        }
    }
}
