/*
 * Entry step that asks for the user's full name. It opens the keyboard on the name field and dims
 * the submit button while the field is empty. A non-empty submit stores the name under
 * "userFullName" and calls proceed to move to the next step.
 */
package com.calnotix.dangjib.legacy.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnotix.dangjib.R;

public class NameInputFragment
    extends BaseEntryFragment
    implements View.OnClickListener {
  public EditText nameInput;
  public View submitButton;
  /**
   * Pixels to lift the submit button by. It is read only in onCreateView, so it must be set before
   * the view is created. Zero leaves the button in place.
   */
  public int bottomOffset;

  public NameInputFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_name_input, container, false);
    submitButton = view.findViewById(R.id.action_button);
    if (bottomOffset != 0) {
      submitButton.setTranslationY(-bottomOffset);
    }
    submitButton.setVisibility(View.VISIBLE);
    submitButton.setOnClickListener(this);

    nameInput = (EditText) view.findViewById(R.id.fullname_input);
    nameInput.setSingleLine();
    nameInput.requestFocus();

    // Posted so the keyboard request runs after onCreateView returns and the view is attached, not
    // while the layout is still being built.
    nameInput.post(new Runnable() {
      @Override
      public void run() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
      }
    });

    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Full opacity for any text and half for an empty field. This is only a visual cue,
        // because onClick checks for empty input itself.
        if (charSequence.length() > 0) {
          submitButton.setAlpha(1f);
        } else {
          submitButton.setAlpha(0.5f);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    nameInput.addTextChangedListener(textWatcher);

    return view;
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.action_button) {
      String name = nameInput.getText().toString();
      // Empty input is ignored without any message: nothing is stored and the step does not
      // advance.
      if (!name.isEmpty()) {
        putValue(name, "userFullName");
        proceed();
      }
    }
  }

  @Override
  public final Step getStep() {
    return Step.NAME;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }
}
