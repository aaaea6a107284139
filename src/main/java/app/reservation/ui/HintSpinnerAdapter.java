/*
 * String ArrayAdapter for spinners whose first item is a prompt. It draws item 0 in the prompt
 * text color so that it reads as a hint rather than as a choice.
 */
package app.reservation.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnotix.dangjib.R;

import androidx.core.content.ContextCompat;

public final class HintSpinnerAdapter extends ArrayAdapter<String>
{
	public HintSpinnerAdapter(Context context)
	{
		super(context, R.layout.spinner_item);
	}

	@NonNull
	@Override
	public final View getView(int position, View convertView, @NonNull ViewGroup parent)
	{
		// The base adapter first builds the row from spinner_item; only then is the text view
		// inside it recolored.
		View view = super.getView(position, convertView, parent);
		if (position == 0) {
			int color = ContextCompat.getColor(getContext(), R.color.spinner_prompt_text);
			((TextView) view.findViewById(R.id.txv_item_text)).setTextColor(color);
		}
		return view;
	}
}
