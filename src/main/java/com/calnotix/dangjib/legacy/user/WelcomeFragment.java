/*
 * Welcome screen of the entry flow: it shows welcome text and a next button shifted up by the
 * buttonPosition argument. Its click either continues the flow through proceed() when a listener
 * is set, or closes the hosting activity with a fade.
 */
package com.calnotix.dangjib.legacy.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.dangjib.R;

/**
 * 환영 화면.
 */
public class WelcomeFragment extends BaseEntryFragment implements View.OnClickListener {
    public View nextButton;
    public int mButtonPosition;


    @Override
    public final Step getStep() {
        return Step.WELCOME;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be non-null here; a missing buttonPosition reads as 0.
        mButtonPosition = getArguments().getInt("buttonPosition");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome, container, false);

        TextView textView = (TextView) v.findViewById(R.id.welcome_text_view);
        // With no listener the welcome text is replaced, and next finishes requireActivity() instead of
        // completing a step.
        if (listener == null) {
            textView.setText(getString(R.string.activity_welcome_welcome_text));
        }

        nextButton = v.findViewById(R.id.next_button);
        // Moves the next button up by mButtonPosition pixels.
        nextButton.setTranslationY(-mButtonPosition);
        nextButton.setOnClickListener(this);


        return v;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            if (listener != null) {
                proceed();
            } else {

                // overridePendingTransition follows finish() so the closing uses fade_in for the
                // incoming screen and the none animation for this one.
                requireActivity().finish();
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.none);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
