/*
 * Shows the sign-up terms with an agree-all check box and two individual ones, and lets the user
 * open each term's page in a Custom Tab. The three check boxes' listeners keep one another in
 * step, and the next button's opacity follows the agree-all box. Only when agree-all is checked
 * does the next button call the checkPhoneVerificationCodeForRegistConsumer cloud function with
 * the parameters from the arguments. That call runs under a non-cancelable progress dialog, which
 * is passed with this fragment into ExceptionCallback inside StringFieldCallback.
 */
package com.calnotix.dangjib.legacy.user;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;

import callbacks.ExceptionCallback;
import com.parse.ParseCloud;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.StringFieldCallback;

import java.util.HashMap;

/**
 * 약관 동의 프래그먼트.
 */
public class TermsAgreeFragment extends BaseEntryFragment implements View.OnClickListener {
    public int mButtonPosition;
    public CheckBox mAgreeAllCheckBox;
    public CheckBox mAgreeFirstCheckBox;
    public CheckBox mAgreeSecondCheckBox;
    public View mNextButton;
    public HashMap<String, Object> mParams;


    public SignUpActivityRef activityRef;

    @Override
    public final Step getStep() {
        return Step.AGREE_TERMS;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be non-null; a missing buttonPosition reads as 0 and the next button
        // stays in place.
        mButtonPosition = getArguments().getInt("buttonPosition");
        mParams = (HashMap<String, Object>) getArguments().getSerializable("params");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms_agree, container, false);

        // 다음 버튼 초기 설정
        mNextButton = v.findViewById(R.id.next_button);
        mNextButton.setOnClickListener(this);
        // Its alpha is not set here, so it keeps the layout's value until the agree-all box first
        // changes.
        mNextButton.setTranslationY(-mButtonPosition);

        // The term texts, not the check boxes, open the term pages through onClick.
        v.findViewById(R.id.agree_second_text_view).setOnClickListener(this);
        v.findViewById(R.id.agree_first_text_view).setOnClickListener(this);

        mAgreeAllCheckBox = (CheckBox) v.findViewById(R.id.all_agree_check_box);
        mAgreeFirstCheckBox = (CheckBox) v.findViewById(R.id.agree_first_check_box);
        mAgreeSecondCheckBox = (CheckBox) v.findViewById(R.id.agree_second_check_box);

        // Checked and unchecked states map to ic_on and ic_off; each box gets its own
        // StateListDrawable, since a drawable instance holds its own state.
        StateListDrawable checkBoxDrawable = new StateListDrawable();
        checkBoxDrawable.addState(new int[]{android.R.attr.state_checked},
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_on, getActivity().getTheme()));
        checkBoxDrawable.addState(new int[]{-android.R.attr.state_checked},
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_off, getActivity().getTheme()));

        mAgreeAllCheckBox.setButtonDrawable(checkBoxDrawable);

        // The only place the next button's alpha changes: full when agree-all becomes checked,
        // half when it is cleared.
        mAgreeAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Setting the children re-enters their listeners, which set this box again.
                    // CompoundButton does not call a box's listener again while that listener is
                    // still running. So when the first child's check briefly clears agree-all, the
                    // second child's check sets it back to true, and all three end checked.
                    mAgreeFirstCheckBox.setChecked(true);
                    mAgreeSecondCheckBox.setChecked(true);
                    mNextButton.setAlpha(1f);
                } else {
                    mAgreeFirstCheckBox.setChecked(false);
                    mAgreeSecondCheckBox.setChecked(false);
                    mNextButton.setAlpha(0.5f);
                }

            }
        });

        StateListDrawable checkFirstDrawable = new StateListDrawable();
        checkFirstDrawable.addState(new int[]{android.R.attr.state_checked},
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_on_s, getActivity().getTheme()));
        checkFirstDrawable.addState(new int[]{-android.R.attr.state_checked},
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_off_s, getActivity().getTheme()));

        StateListDrawable checkSecondDrawable = new StateListDrawable();
        checkSecondDrawable.addState(new int[]{android.R.attr.state_checked},
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_on_s, getActivity().getTheme()));
        checkSecondDrawable.addState(new int[]{-android.R.attr.state_checked},
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_off_s, getActivity().getTheme()));

        mAgreeFirstCheckBox.setButtonDrawable(checkFirstDrawable);
        mAgreeSecondCheckBox.setButtonDrawable(checkSecondDrawable);


        // Agree-all follows the two children, checked only when both are. Unchecking one child
        // while agree-all is checked fires agree-all's listener with false, which also unchecks
        // the other child, so both end cleared.
        mAgreeFirstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAgreeSecondCheckBox.isChecked() && mAgreeFirstCheckBox.isChecked()) {
                    mAgreeAllCheckBox.setChecked(true);
                } else {
                    mAgreeAllCheckBox.setChecked(false);

                }
            }
        });

        // Same rule as the first child's listener, so the order in which the children are checked
        // does not matter.
        mAgreeSecondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAgreeSecondCheckBox.isChecked() && mAgreeFirstCheckBox.isChecked()) {
                    mAgreeAllCheckBox.setChecked(true);
                } else {
                    mAgreeAllCheckBox.setChecked(false);

                }
            }
        });


        return v;
    }

    /**
     * {@link TermsAgreeFragment}의 약관 텍스트와 {@link #mNextButton} 버튼의 클릭 이벤트를 처리한다.
     * 다음 버튼은 입력 받은 인증번호가 정확한지 서버에 요청한다.
     *
     * @param v 클릭 이벤트가 발생한 뷰
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_first_text_view: {
                // The term page URL comes from a string resource and opens in a Custom Tab over
                // requireActivity().
                new CustomTabsIntent.Builder()
                        .build()
                        .launchUrl(requireActivity(), Uri.parse(getString(R.string.proposal_intro_treatment)));
                break;
            }
            case R.id.agree_second_text_view: {
                new CustomTabsIntent.Builder()
                        .build()
                        .launchUrl(requireActivity(), Uri.parse(getString(R.string.proposal_policy_personal)));
                break;
            }

            case R.id.next_button: {
                // Agree-all is checked only when both children are, so both terms are required;
                // otherwise the tap does nothing.
                if (mAgreeAllCheckBox.isChecked() == true) {

                    // show() comes before setContentView so the progress_bar layout replaces the
                    // dialog's default content.
                    final ProgressDialog dialog = new ProgressDialog(requireActivity());
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.progress_bar);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // mParams is sent as it came from the arguments; nothing on this screen adds
                    // to it.
                    ParseCloud.callFunctionInBackground("checkPhoneVerificationCodeForRegistConsumer",
                            mParams,
                            new StringFieldCallback(requireContext(), new ExceptionCallback(this, dialog))
                    );
                }


                break;
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
