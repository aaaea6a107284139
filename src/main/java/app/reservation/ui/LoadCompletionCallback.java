/*
 * Serves two separate completions, and each reads owner and target as different types. onResult
 * takes a page of older chat messages: on error it clears loadingMore, otherwise it stores the
 * next cursor, prepends the items and posts a ResultRunnable to the RecyclerView. done finishes a
 * reservation save: on error it closes the dialog and posts an error alert, otherwise it refetches
 * the reservation and marks the result as changed.
 */
package app.reservation.ui;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import app.booking.review.SaveCallbackListener;
import app.coupon.ResultRunnable;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.controller.ApiManager;

import java.util.ArrayList;

// Shared callback: the chat history load uses owner/target as listener/list,
// the reservation save uses them as activity/dialog.
public final class LoadCompletionCallback implements SaveCallbackListener,
        ApiManager.ResultCallback {
    public final Object owner;
    public final KeyEvent.Callback target;

    public LoadCompletionCallback(Object owner, KeyEvent.Callback target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onResult(ArrayList items, String cursor, Throwable error) {
        ChatActivity.LoadMoreListener listener = (ChatActivity.LoadMoreListener)this.owner;
        ChatActivity activity = listener.outer;

        if (error != null) {
            // Only loadingMore is reset on error; nextCursor and messages stay as they were.
            activity.loadingMore = false;
        } else {
            activity.nextCursor = cursor;
            // Inserting at index 0 puts the new items ahead of those already held and keeps their
            // order.
            activity.messages.addAll(0, items);
            RecyclerView recycler = (RecyclerView)this.target;
            recycler.post(new ResultRunnable(listener, recycler, items, 1));
        }
    }

    @Override
    public void done(ParseException e) {
        // This path needs owner to be a ReservationDetailActivity and target an MaterialDialog.
        ReservationDetailActivity activity = (ReservationDetailActivity)this.owner;
        MaterialDialog dialog = (MaterialDialog)this.target;

        if (e != null) {
            activity.getClass();
            dialog.dismiss();
            activity.runOnUiThread(new ErrorAlertRunnable(activity, e));
        } else {
            activity.reservation.fetchReservation(new ReservationUpdateCallback(activity, dialog));
            activity.resultChanged = true;
        }
    }
}
