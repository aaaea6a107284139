/*
 * Turns the result of a booking review query into a stack of evaluation screens and starts them
 * all together through startActivities. Each non-null review becomes an intent that carries the
 * review as an extra and is aimed at HCEvaluateActivity or EvaluateActivity by its serviceId.
 */
package app.reservation.ui;

import android.content.Intent;

import app.booking.review.BookingReviewBase;
import app.callbacks.BaseActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.EvaluateActivity;
import com.calnotix.dangjib.legacy.HCEvaluateActivity;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationListCallback implements FindCallback<BookingReviewBase> {
    public final BaseActivity host;

    public EvaluationListCallback(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void done(List<BookingReviewBase> evaluations, ParseException e) {
        // A query error or an empty list ends here without starting anything.
        if (e != null || evaluations.isEmpty()) {
            return;
        }

        ArrayList<Intent> intents = new ArrayList<>();

        for (int index = 0, size = evaluations.size(); index < size; index++) {
            BookingReviewBase evaluation = evaluations.get(index);
            if (evaluation == null) {
                continue;
            }

            // Only the exact id "HC" picks the HC screen; any other id opens EvaluateActivity.
            if (evaluation.getString("serviceId").equals("HC")) {
                intents.add(new Intent(host, HCEvaluateActivity.class)
                        .putExtra("com.calnotix.dangjib.evaluate.EVALUATION", evaluation));
            } else {
                intents.add(new Intent(host, EvaluateActivity.class)
                        .putExtra("com.calnotix.dangjib.evaluate.EVALUATION", evaluation));
            }

            // The first intent ends up at the bottom of the started stack
            if (index == 0) {
                // When the first review is null, continue skips this check and no intent carries
                // the flag.
                intents.get(0).putExtra("com.calnotix.dangjib.evaluate.LASTINDEX", true);
            }
        }

        // The last intent in the array is the one shown; the others sit beneath it in array order.
        host.startActivities(intents.toArray(new Intent[intents.size()]), null);
    }
}
