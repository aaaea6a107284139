/*
 * Turns the rows from a Parse cloud function into parallel value and label lists, with missing
 * keys becoming the text "null", and hands them to the listener.
 */
package app.booking.review;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class OptionListCallback implements FunctionCallback<ArrayList<HashMap<String, Object>>> {
  public final Reservation owner;
  public final ReservationDetailActivity.ResultCallback listener;

  public OptionListCallback(Reservation owner, ReservationDetailActivity.ResultCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void done(ArrayList<HashMap<String, Object>> rows, ParseException e) {
    ArrayList<String> values = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();

    if ((rows == null) || (rows.size() == 0)) {
    } else {
      for (HashMap<String, Object> row : rows) {
        values.add(String.valueOf(row.get("value")));
        labels.add(String.valueOf(row.get("label")));
      }
    }

    // The error is passed on even when rows arrived, and a null or empty result still reaches the
    // listener with two empty lists.
    if (listener != null) {
      listener.onResult(values, labels, e);
    }
  }
}
