/*
 * Entry step that takes a four-character invitation code. Input is limited to four upper-case
 * characters, and the submit button stays dimmed until exactly four are typed. A click stores the
 * code with putValue and sends it to the enterInvitationCode cloud function. The submitting flag
 * blocks repeat sends while a call is pending; InvitationCodeCallback clears it on error or calls
 * proceed on success.
 */
package app.reservation.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseCloud;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.OkBooleanCallback;
import com.calnotix.dangjib.legacy.user.BaseEntryFragment;

import java.util.HashMap;

/** 추천인 코드 입력 */
public class InvitationCodeFragment extends BaseEntryFragment
	implements View.OnClickListener
{
	public EditText codeInput;
	/**
	 * Set just before the cloud call and cleared by InvitationCodeCallback on error, so a second
	 * tap while a call is pending is ignored.
	 */
	public boolean submitting = false;
	public View hintView;
	public View submitButton;
	public String comment;

	@Override
	public final BaseEntryFragment.Step getStep()
	{
		return BaseEntryFragment.Step.REFERRAL_CODE;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.code_submit_button:
			// Both checks are needed: the length filter caps input at 4, but a shorter code such
			// as 3 characters can still be typed, and the flag stops duplicate calls.
			if (codeInput.getText().length() == 4 && !submitting) {
				putValue(codeInput.getText().toString(), "code");
				submitting = true;
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("invitationCode", codeInput.getText().toString());
				InvitationCodeCallback callback = new InvitationCodeCallback(this);
				ParseCloud.callFunctionInBackground("enterInvitationCode", params, new OkBooleanCallback(callback));
			}
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments must be non-null here, since the description text is read from it under the
		// key comment.
		comment = args.getString("comment");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.invitation_code_fragment, container, false);
		submitButton = layout.findViewById(R.id.code_submit_button);
		submitButton.setTranslationY(-keyboardOffset);
		submitButton.setOnClickListener(this);
		TextView descriptionView = (TextView) layout.findViewById(R.id.code_label);
		descriptionView.setText(comment);
		hintView = layout.findViewById(R.id.code_hint_label);
		codeInput = (EditText) layout.findViewById(R.id.code_input);
		codeInput.requestFocus();
		// AllCaps upper-cases letters as they are typed, and LengthFilter rejects anything past 4
		// characters, so pasted text is cut to its first 4.
		codeInput.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(4) });
		// The keyboard request is deferred with post because onCreateView runs before the field is
		// attached and on screen.
		codeInput.post(new Runnable() {
			public final void run() {
				InputMethodManager imm = (InputMethodManager) InvitationCodeFragment.this.requireContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(InvitationCodeFragment.this.codeInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void afterTextChanged(Editable s)
			{}

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The hint is hidden on the first typed character but is not shown again when the
				// field is cleared.
				if (s.length() > 0) {
					InvitationCodeFragment.this.hintView.setVisibility(View.GONE);
				}
				// Full alpha marks the button ready only at exactly 4 characters, matching the
				// check in onClick.
				if (s.length() == 4) {
					InvitationCodeFragment.this.submitButton.setAlpha(1f);
				} else {
					InvitationCodeFragment.this.submitButton.setAlpha(0.5f);
				}
			}
		});
		return layout;
	}
}
