/*
 * Turns the rows from a Parse cloud function into two parallel lists, the value and the label of
 * each row, and hands them with any error to the listener; a null or empty result gives two empty
 * lists.
 */
package app.booking.review;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class WhiteApplianceOptionListCallback implements FunctionCallback<ArrayList<HashMap<String, Object>>> {
  public final Reservation owner;
  public final ReservationDetailActivity.ResultCallback listener;

  public WhiteApplianceOptionListCallback(Reservation owner, ReservationDetailActivity.ResultCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void done(ArrayList<HashMap<String, Object>> rows, ParseException e) {
    ArrayList<String> values = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();

    if ((rows == null) || (rows.size() == 0)) {
      if (listener != null) {
        listener.onResult(values, labels, e);
      }

      return;
    }

    for (HashMap<String, Object> row : rows) {
      // A missing key becomes the string "null" through String.valueOf, so both lists always stay
      // the same length.
      values.add(String.valueOf(row.get("value")));
      labels.add(String.valueOf(row.get("label")));
    }

    if (listener != null) {
      listener.onResult(values, labels, e);
    }
  }
}
