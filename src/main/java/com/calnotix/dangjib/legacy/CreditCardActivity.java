/*
 * Drives the card screen through two Parse cloud functions: restoreState binds the views, attaches
 * the field watchers and focus listeners, and calls loadCards, which fetches getCreditCards into
 * the adapter. Each listener is built with this activity, whose fields and checks are public.
 * updateSubmitButton enables submit only when all four field checks pass. A submit click shows a
 * blocking progress dialog and sends registerCreditCard with separators stripped; on success it
 * clears the form and reloads the list. Both results are handled on the UI thread, and a failure
 * opens a dialog whose dismissal can hand focus to a chosen field.
 */
package com.calnotix.dangjib.legacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.review.CreditCard;
import app.booking.review.TypedFunctionCallback;
import app.callbacks.BaseActivity;
import callbacks.ErrorCallback;
import app.reservation.ui.CardCvcFocusListener;
import app.reservation.ui.CardExpiryFocusListener;
import app.reservation.ui.CardExpiryTextWatcher;
import app.reservation.ui.CardNumberFocusListener;
import app.reservation.ui.CardNumberValidityWatcher;
import app.reservation.ui.OwnerIdTextWatcher;
import app.reservation.ui.CardTypeChangeListener;
import app.reservation.ui.CreditCardTextWatcher;
import app.reservation.ui.ImeDoneListener;
import app.reservation.ui.NumberFocusListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CardExpiryCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's credit cards: a list (each row can remove its card) and a form to register one with
 * card number, expiry (MMYY), owner id (birth date YYMMDD, or business number for a corporate
 * card) and the first two digits of the card password.
 */
public class CreditCardActivity extends BaseActivity {
    public static int screenMode;

    /**
     * Owns the card list; loadCards swaps in its cards and then reloads it.
     */
    public CardAdapter cardsAdapter;
    public EditText cardNumberInput;
    public EditText expiryInput;
    public EditText ownerIdInput;
    public EditText cardPasswordInput;
    public TextView cardNumberLabel;
    public TextView expiryLabel;
    public TextView ownerIdLabel;
    public TextView cardPasswordLabel;
    public RadioGroup ownerTypeGroup;
    public Button submitButton;
    public int activeColor;
    public int inactiveColor;

    /**
     * Shape of the result loadCards expects from TypedFunctionCallback: the parsed card list, or a
     * ParseException when the call failed.
     */
    public interface ResultCallback {
        void done(ArrayList<CreditCard> cards, ParseException e);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_card;
    }

    @Override
    public void restoreState(Bundle bundle) {
        activeColor = ContextCompat.getColor(this, R.color.text_primary);
        inactiveColor = ContextCompat.getColor(this, R.color.color_text_gray);

        RecyclerView list = findViewById(R.id.card_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        cardsAdapter = new CardAdapter(this);
        list.setAdapter(cardsAdapter);

        cardNumberInput = findViewById(R.id.card_number_input);
        expiryInput = findViewById(R.id.expiry_input);
        ownerIdInput = findViewById(R.id.owner_id_input);
        cardPasswordInput = findViewById(R.id.card_password_input);
        cardNumberLabel = findViewById(R.id.card_number_label);
        expiryLabel = findViewById(R.id.expiry_label);
        ownerIdLabel = findViewById(R.id.owner_id_label);
        cardPasswordLabel = findViewById(R.id.card_password_label);
        ownerTypeGroup = findViewById(R.id.owner_type_group);
        submitButton = findViewById(R.id.submit);

        // Attached only after every field above is assigned, so each listener built with this
        // activity finds those fields already set.
        cardNumberInput.addTextChangedListener(new CardNumberValidityWatcher(this));
        cardNumberInput.setOnFocusChangeListener(new CardNumberFocusListener(this));
        expiryInput.addTextChangedListener(new CardExpiryTextWatcher(this));
        expiryInput.setOnFocusChangeListener(new CardExpiryFocusListener(this));
        ownerIdInput.addTextChangedListener(new OwnerIdTextWatcher(this));
        ownerIdInput.setOnFocusChangeListener(new NumberFocusListener(this));
        cardPasswordInput.addTextChangedListener(new CreditCardTextWatcher(this));
        cardPasswordInput.setOnFocusChangeListener(new CardCvcFocusListener(this));
        cardPasswordInput.setOnEditorActionListener(new ImeDoneListener(this));
        ownerTypeGroup.setOnCheckedChangeListener(new CardTypeChangeListener(this));
        // All fields are empty at this point, so every check fails and submit starts disabled.
        updateSubmitButton(false);
        // The list starts empty from CardAdapter and fills in when getCreditCards returns.
        loadCards();
    }

    public final void loadCards() {
        // The cloud function takes no parameters, so an empty map is sent.
        ParseCloud.callFunctionInBackground("getCreditCards", new HashMap<String, Object>(),
                new TypedFunctionCallback(new ResultCallback() {
                    @Override
                    public void done(final ArrayList<CreditCard> cards, final ParseException e) {
                        // The result is applied through runOnUiThread because it touches views and
                        // the adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the previous list stays, and the error dialog has no
                                // field to refocus.
                                if (e != null) {
                                    showError(e, null);
                                    return;
                                }
                                // The list reference is replaced, not merged; a null list shows
                                // zero rows through getItemCount.
                                cardsAdapter.cards = cards;
                                cardsAdapter.reload();
                            }
                        });
                    }
                }, 0));
    }

    public final boolean isCardNumberValid() {
        int length = cardNumberInput.length();
        // Counts the characters as typed, so 14, 15 or 16 pass while 13 or 17 fail.
        return length >= 14 && length <= 16;
    }

    /** MM/YY (the slash is typed in by CardExpiryTextWatcher). */
    public final boolean isExpiryValid() {
        // "12/27" passes, while "1227" or "1/27" fail.
        return expiryInput.getText().toString().matches("\\d{2}/\\d{2}");
    }

    public final boolean isBirthDateSelected() {
        // Any id other than radio_corporate, including -1 when nothing is checked, counts as the
        // birth-date case.
        return ownerTypeGroup.getCheckedRadioButtonId() != R.id.radio_corporate;
    }

    /** YYMMDD for a personal card, ***-**-***** (10 digits) for a corporate one. */
    public final boolean isOwnerIdValid() {
        // Dashes are dropped before counting: "123-45-67890" gives 10 digits for a corporate card,
        // and "900101" gives 6 for a personal one.
        String digits = ownerIdInput.getText().toString().replace("-", "");
        return digits.length() == (isBirthDateSelected() ? 6 : 10);
    }

    public final boolean isCardPasswordComplete() {
        // Exactly two characters are required, matching the first two digits of the card password.
        return cardPasswordInput.length() == 2;
    }

    public final void updateSubmitButton(boolean animate) {
        // Short-circuits in field order, so the first failing check decides and the later ones are
        // not evaluated.
        boolean ready = isCardNumberValid() && isExpiryValid() && isOwnerIdValid() && isCardPasswordComplete();
        submitButton.setEnabled(ready);
    }

    /** A field's label follows its focus only while the field can be edited. */
    public static boolean shouldHighlight(CreditCardActivity activity, EditText field) {
        return field.isEnabled();
    }

    /** The first empty or unfinished field after the given one, or null at the end. */
    public static EditText nextEmptyField(CreditCardActivity activity, EditText field) {
        // Fixed field order; only the fields after the given one are considered.
        EditText[] order = {activity.cardNumberInput, activity.expiryInput, activity.ownerIdInput, activity.cardPasswordInput};
        boolean after = false;
        for (EditText candidate : order) {
            // Only fully empty fields are returned. For example, from cardNumberInput with expiry
            // filled and owner id empty, expiryInput is skipped and ownerIdInput is returned.
            if (after && candidate.length() == 0) {
                return candidate;
            }
            // Turns true once the given field is passed; a field that is last or not in the list
            // yields null.
            after |= candidate == field;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view go to BaseActivity's handling.
        if (view.getId() != R.id.submit) {
            super.onClick(view);
            return;
        }
        // Not cancelable, so it stays up until the registerCreditCard callback dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(R.string.progress_requesting).progress(true, 0).cancelable(false).show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cardNumber", cardNumberInput.getText().toString());
        // Separators are stripped before sending: "12/27" becomes "1227", and "123-45-67890"
        // becomes "1234567890".
        params.put("expiry", expiryInput.getText().toString().replace("/", ""));
        params.put("ownerId", ownerIdInput.getText().toString().replace("-", ""));
        params.put("password", cardPasswordInput.getText().toString());
        // True only when the corporate radio button is checked.
        params.put("corporate", !isBirthDateSelected());
        ParseCloud.callFunctionInBackground("registerCreditCard", params, new CardExpiryCallback(0, new ErrorCallback() {
            @Override
            public void done(final ParseException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog closes on both outcomes before anything else runs.
                        dialog.dismiss();
                        if (e != null) {
                            // After the error dialog is dismissed, focus is handed back to the
                            // card number field.
                            showError(e, cardNumberInput);
                            return;
                        }
                        // The form is cleared only on success, then the list is fetched again so
                        // it reflects the registration.
                        cardNumberInput.getText().clear();
                        expiryInput.getText().clear();
                        ownerIdInput.getText().clear();
                        cardPasswordInput.getText().clear();
                        loadCards();
                    }
                });
            }
        }));
    }

    public final void showError(ParseException e, EditText refocus) {
        // refocus goes to the dismiss listener; loadCards passes null and onClick passes the card
        // number field.
        new MaterialDialog.Builder(this)
                .content(e.getMessage())
                .positiveText(R.string.ok)
                .dismissListener(new DismissFocusListener(this, refocus))
                .show();
    }

    public static final class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
        public final CreditCardActivity activity;
        /**
         * Starts as an empty list, so the first layout shows no rows before loadCards answers.
         */
        public List<CreditCard> cards = new ArrayList<>();

        public CardAdapter(CreditCardActivity activity) {
            this.activity = activity;
        }

        public final void reload() {
            // The whole list is replaced at once, so every row is rebound.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_card, parent, false);
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CreditCard card = cards.get(position);
            // The row shows the card's companyName field.
            holder.nameText.setText(card.getString("companyName"));
            // A new listener is set on every bind because holders are reused for other rows; it
            // receives the holder, not a fixed position.
            holder.removeButton.setOnClickListener(new CardRemoveClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            // Null-guarded because cards is replaced from outside with whatever loadCards
            // receives.
            return cards == null ? 0 : cards.size();
        }

        /**
         * Caches the two row views so binding does not search the layout again.
         */
        public static final class Holder extends RecyclerView.ViewHolder {
            public final TextView nameText;
            public final View removeButton;

            public Holder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.card_name);
                removeButton = itemView.findViewById(R.id.remove_button);
            }
        }
    }
}
