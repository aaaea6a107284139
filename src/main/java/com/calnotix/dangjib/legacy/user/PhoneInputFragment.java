/*
 * Collects a phone number for sign-up, or in change-password mode a number or email, and sends it
 * to a Parse Cloud function to request a verification code. onCreate reads buttonPosition, params
 * and the optional flag from the arguments, and onCreateView then builds the views that
 * PhoneTextWatcher and onClick rely on. As the user types in registration mode, the watcher
 * inserts dots to form digit groups such as 010.1234.5678. isValidPhone decides both the next
 * button's opacity and whether a click sends anything. On send, a non-cancelable progress dialog
 * is handed, with this fragment, to PhoneCodeCallback inside the callback given to the cloud call.
 */
package com.calnotix.dangjib.legacy.user;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import callback.PhoneCodeCallback;
import com.parse.ParseCloud;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CardExpiryCallback;
import com.calnotix.dangjib.controller.ValidUntilCallback;

import java.util.HashMap;

/**
 * 핸드폰 번호를 입력하는 프래그먼트.
 */
public class PhoneInputFragment extends BaseEntryFragment implements View.OnClickListener {
    /**
     * Passed to putValue with the dot-free number when a registration code is requested.
     */
    public static final String PHONE_NUMMBER_PARAM = "phone";
    /**
     * Pixel offset from the arguments; onCreateView moves the next button up by this amount.
     */
    public int mButtonPosition;
    public EditText mPhoneEditText;
    public TextView mErrorText;
    public View mNextButton;
    public View mClearButton;
    public TextView mTitleText;
    /**
     * Serializable map from the arguments, sent as the parameters of whichever cloud function
     * onClick calls.
     */
    public HashMap<String, Object> mParams;
    /**
     * Only the value changePassword switches the screen to change-password mode; null or any other
     * value means registration.
     */
    public String mFlag;

    public final PhoneTextWatcher mPhoneWatcher = new PhoneTextWatcher();


    @Override
    public final Step getStep() {
        return Step.PHONE_NUMBER;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() must be non-null here; a missing buttonPosition reads as 0.
        mButtonPosition = getArguments().getInt("buttonPosition");
        mParams = (HashMap<String, Object>) getArguments().getSerializable("params");

        if (getArguments().get("flag") != null)
            mFlag = (String) getArguments().get("flag");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_phone_input, container, false);

        mPhoneEditText = (EditText) v.findViewById(R.id.phone_edit_text);

        mErrorText = (TextView) v.findViewById(R.id.phone_error);

        mTitleText = (TextView) v.findViewById(R.id.textView);


        // Clear 버튼 초기 설정
        mClearButton = v.findViewById(R.id.clear_button);
        mClearButton.setOnClickListener(this);
        if (isChangePassword()) {
            mTitleText.setText(getString(R.string.activity_find_pwd_input_title));

            // Email input type and empty text so either an email or a number can be typed; no
            // length filter or dot formatting applies in this mode.
            mPhoneEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mPhoneEditText.setText("");
            mPhoneEditText.setHint("번호 또는 이메일");
        } else {
            // 13 characters fits the longest formatted number, 3+4+4 digits plus two dots, as in
            // 010.1234.5678.
            mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            mPhoneEditText.setSingleLine();
            // Runs after onCreateView returns and reads the text as it stands then; in this branch
            // the mode check is false, so the clear button shows only while four or fewer
            // characters are present.
            mClearButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isChangePassword() || mPhoneEditText.getText().length() <= 4) {
                        mClearButton.setVisibility(View.VISIBLE);
                    } else {
                        mClearButton.setVisibility(View.GONE);
                    }
                }
            });

        }


        // Attached after the mode setup, so the setText("") above does not reach the watcher.
        mPhoneEditText.addTextChangedListener(mPhoneWatcher);
        mPhoneEditText.requestFocus();

        // 다음 버튼 초기 설정
        mNextButton = v.findViewById(R.id.next_button);
        mNextButton.setOnClickListener(this);
        // Dimmed to half opacity until isValidPhone accepts the text; the dimming is only visual,
        // since onClick checks validity again.
        mNextButton.post(new Runnable() {
            @Override
            public void run() {
                if (isValidPhone(mPhoneEditText.getText().toString())) {
                    mNextButton.setAlpha(1f);
                } else {
                    mNextButton.setAlpha(0.5f);
                }
            }
        });
        mNextButton.setTranslationY(-mButtonPosition);

        return v;
    }

    /**
     * True only when the flag from the arguments equals changePassword; a missing flag leaves
     * mFlag null and gives false.
     */
    public final boolean isChangePassword() {
        boolean isChangePassword = false;

        if (mFlag != null) {
            if (mFlag.equals("changePassword"))
                isChangePassword = true;
        }

        return isChangePassword;

    }

    /**
     * {@link PhoneInputFragment}의 {@link #mClearButton}, {@link #mNextButton} 버튼의 클릭 이벤트를 처리한다.
     *
     * @param v 클릭 이벤트가 발생한 뷰
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clear 버튼 클릭 처리
            case R.id.clear_button:
                // The clear button does not erase text: it refocuses the field and puts the cursor
                // at the end.
                mPhoneEditText.requestFocus();
                mPhoneEditText.setSelection(mPhoneEditText.getText().length());
                break;
            // 다음 버튼 클릭 처리, 서버에 인증번호 요청
            case R.id.next_button:

                final String phone = mPhoneEditText.getText().toString();

                ProgressDialog dialog;
                // An invalid entry makes the tap do nothing, with no error shown.
                if (isValidPhone(phone)) {
                    if (isChangePassword()) {

                        // show() comes before setContentView so the progress_bar layout replaces
                        // the content the dialog sets up when first shown; the transparent
                        // background leaves only that layout visible.
                        dialog = new ProgressDialog(requireActivity());
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.progress_bar);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // In this mode the raw text, dots and all, goes under the key read from
                        // R.string.email, and the function name also comes from a string resource.
                        putValue(phone, getString(R.string.email));

                        ParseCloud.callFunctionInBackground(requireContext().getString(R.string.fnForgotPassword),
                                mParams,
                                new ValidUntilCallback(new PhoneCodeCallback(this, dialog), 1)
                        );

                    } else {
                        // Dots added by the watcher are stripped, e.g. 010.1234.5678 becomes
                        // 01012345678.
                        String phoneNumber = phone.replace(".", "");

                        dialog = new ProgressDialog(requireActivity());
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.progress_bar);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        putValue(phoneNumber, PHONE_NUMMBER_PARAM);

                        ParseCloud.callFunctionInBackground("getPhoneVerificationCodeForRegistConsumer", mParams,
                                new CardExpiryCallback(1, new PhoneCodeCallback(this, dialog)));
                    }
                }
                break;
        }
    }

    /**
     * 전화번호의 형식이 맞는지 검사한다.
     *
     * @param phoneNumber 검사할 전화번호 문자열
     * @return 전화번호 형식 맞음 여부
     */
    public final boolean isValidPhone(String phoneNumber) {
        // split takes a regex, so the dot is escaped; trailing empty parts are dropped, so
        // 010.1234. gives two parts and fails.
        String[] phone = phoneNumber.split("\\.");

        // In change-password mode any non-empty text passes, since it may be an email.
        if (isChangePassword() && phoneNumber.length() > 0) {

            return true;
        } else {
            if (phone.length != 3)
                return false;

            // Only part lengths and the 01 prefix are checked: 010.1234.5678 and 011.1234.567
            // pass, 010.123.4567 fails on the middle part.
            if (phone[0].length() != 3 || !phone[0].startsWith("01"))
                return false;
            if (phone[1].length() != 4)
                return false;
            if (phone[2].length() != 3 && phone[2].length() != 4)
                return false;
            return true;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * {@link PhoneInputFragment}의 {@link #mPhoneEditText} 사용자의 텍스트 입력이벤트를 처리한다.
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(final CharSequence s, int start, int count, int after) {
            // Any edit hides the error text before the change is applied.
            mErrorText.setVisibility(View.GONE);
        }

        @Override
        public final void onTextChanged(final CharSequence s, int start, int before, int count) {

            // In registration mode the clear button shows only while four or fewer characters
            // remain; in change-password mode it stays hidden.
            if (!isChangePassword() && mPhoneEditText.getText().length() <= 4) {
                mClearButton.setVisibility(View.VISIBLE);
            } else {
                mClearButton.setVisibility(View.GONE);


            }

            // 다음 버튼 상태 갱신
            if (isValidPhone(mPhoneEditText.getText().toString())) {
                mNextButton.setAlpha(1f);
            } else {
                mNextButton.setAlpha(0.5f);
            }


            // 전화번호 형식 처리
            if (isChangePassword()) {
                // do nothing
            } else {

                // Lengths 3 and 8 fall right after the first and second digit groups. Typing 010
                // appends a dot, giving 010.; when before is 1 a character was removed, so the
                // digit before the deleted dot goes too: deleting the dot of 010.1234. leaves
                // 010.123.
                if (s.length() == 3 || s.length() == 8) {
                    if (before == 1) {
                        // setText re-enters this watcher, but the new length (2, 4, 7 or 9) never
                        // matches 3 or 8, so formatting stops after one pass.
                        mPhoneEditText.setText(
                                mPhoneEditText
                                        .getText()
                                        .delete(s.length() - 1, s.length())
                                        .toString());
                    } else {
                        mPhoneEditText.setText(mPhoneEditText.getText().append("."));
                    }
                    // setText resets the cursor, so it is put back at the end.
                    mPhoneEditText.setSelection(mPhoneEditText.length());
                }
            }
        }

        @Override
        public final void afterTextChanged(final Editable s) {
        }

    }
}
