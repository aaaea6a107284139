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
public class WelcomeFragment extends SignUpStepFragment implements View.OnClickListener {
    public View nextButton;
    public int mButtonPosition;


    @Override
    public final Step getStep() {
        return Step.WELCOME;
    }

    @Override
    public final void s(Bundle bundle) {
        super.s(bundle);
        mButtonPosition = g.getInt("buttonPosition");

    }

    @Override
    public final View t(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome, container, false);

        TextView textView = (TextView) v.findViewById(R.id.welcome_text_view);
        // With no stepListener the welcome text is replaced, and next finishes c() instead of
        // completing a step.
        if (stepListener == null) {
            textView.setText(i(R.string.activity_welcome_welcome_text));
        }

        nextButton = v.findViewById(R.id.next_button);
        nextButton.setTranslationY(-mButtonPosition);
        nextButton.setOnClickListener(this);


        return v;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            if (stepListener != null) {
                completeStep();
            } else {

                c().finish();
                // overridePendingTransition must follow finish() directly to take effect.
                c().overridePendingTransition(R.anim.fade_in, R.anim.none);
            }
        }
    }

    @Override
    public final void z() {
        D_3 = true;
    }
}
