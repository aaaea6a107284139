/*
 * Entry step that asks for a password. Its arguments give the submit button's lift and an optional
 * params map. When params are present, the forgot-password text changes and the password is stored
 * under a cloud property key instead of "password". A check box switches the field between masked
 * and visible text, and the submit button dims while the field is empty. A non-empty submit stores
 * the value and calls proceed.
 */
package com.calnotix.dangjib.legacy.user;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.calnotix.dangjib.R;

import java.util.HashMap;

public class PasswordInputFragment
    extends BaseEntryFragment
    implements View.OnClickListener {
  /**
   * Argument keys read in onCreate. Whatever creates this fragment must put its values under these
   * same keys.
   */
  private static final String BUTTON_POSITION_ARG = "buttonPosition";
  private static final String PARAMS_ARG = "params";
  public EditText passwordInput;
  public View submitButton;
  /**
   * Pixels the submit button is lifted by, taken from the arguments. It is 0 when the key is
   * absent, because getInt returns 0 by default.
   */
  public int buttonPosition;
  /**
   * Non-null only when the arguments hold a serializable under PARAMS_ARG. Only its presence is
   * used: it picks the forgot-password text and the key the password is stored under. Its contents
   * are never read here.
   */
  public HashMap<String, Object> params;
  public CheckBox showPasswordCheckBox;

  public PasswordInputFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_password_input, container, false);
    passwordInput = (EditText) view.findViewById(R.id.password_input);
    passwordInput.requestFocus();
    passwordInput.setSingleLine();
    // The field starts masked. The check box listener switches between this input type and the
    // visible-password variation.
    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
    passwordInput.addTextChangedListener(textWatcher);

    submitButton = view.findViewById(R.id.action_button);
    submitButton.setOnClickListener(this);
    submitButton.setTranslationY(-buttonPosition);

    showPasswordCheckBox = (CheckBox) view.findViewById(R.id.show_password_check);
    TextView forgotPasswordButton = (TextView) view.findViewById(R.id.forgot_password);
    if (null != params) {
      forgotPasswordButton.setText(getString(R.string.cloud_handle_by_email_fail_password_help));
    }

    // Each state gets its own icon. Unchecked, written as the negated attribute, shows visibility,
    // and checked shows visibility_off.
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{-android.R.attr.state_checked},
        ResourcesCompat.getDrawable(getResources(), R.drawable.visibility, getActivity().getTheme()));
    drawable.addState(new int[]{android.R.attr.state_checked},
        ResourcesCompat.getDrawable(getResources(), R.drawable.visibility_off, getActivity().getTheme()));

    showPasswordCheckBox.setButtonDrawable(drawable);
    showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!checked) {
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          // Changing the input type can reset the cursor, so after each switch it is moved back to
          // the end of the text.
          passwordInput.setSelection(passwordInput.getText().length());
        } else {
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          passwordInput.setSelection(passwordInput.getText().length());
        }
      }
    });

    return view;
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.action_button) {
      String password = passwordInput.getText().toString();
      if (!password.isEmpty()) {
        // Both branches store the same text and advance; only the key differs. It is "password"
        // without params, and otherwise the key from the cloud property string resource.
        if (null == params) {
          putValue(password, "password");
          proceed();
        } else {
          putValue(password, getString(R.string.cloud_handle_by_email_prop_password));
          proceed();
        }
      }
    }
  }

  @Override
  public final Step getStep() {
    return Step.PASSWORD;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must not be null here, so the fragment has to be created with an arguments
    // bundle.
    Bundle args = getArguments();
    buttonPosition = args.getInt(BUTTON_POSITION_ARG);
    if (null != args.getSerializable(PARAMS_ARG)) {
      params = (HashMap<String, Object>) args.getSerializable(PARAMS_ARG);
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }
}
