/*
 * A rating screen for a completed booking. restoreState reads the evaluation from the intent and
 * fills in labels for the service, the provider's name and photo, and the booked date. It also
 * wires up three rating bars, whose listeners enable submit once every bar is rated. Submitting
 * stores the ratings and the comment on the evaluation and sends it, and a progress dialog stays
 * up until the callback chooses whether to finish. Leaving without submitting, by back or the
 * rated label, works only for closeable evaluations and reports false to
 * ReviewReminders.ReminderGate.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

import app.booking.review.BookingReviewBase;

import app.booking.review.UserAccount;

import app.callbacks.BaseActivity;

import app.reservation.ui.CancelableDialogBuilder;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ReviewReminders;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FunctionCallback;
import com.parse.GetDataStreamCallback;
import com.parse.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class EvaluateActivity extends BaseActivity implements BaseActivity.EvaluationExempt {

    /**
     * This is parallel to labels: entry i is the string resource whose text goes into labels[i].
     */
    public final int[] messageIds = new int[] {R.string.header, R.string.description};

    public Button submitButton;
    /**
     * Shared by the three rating listeners: once a scroll runnable has run, rating changes stop
     * scrolling to the bottom.
     */
    public boolean scrolled;
    public BookingReviewBase evaluation;
    public ScrollView scrollView;
    public RelativeLayout rootLayout;
    public TextView[] labels;
    public RatingBar cleanRatingBar;
    public RatingBar serviceRatingBar;
    public RatingBar recommendRatingBar;
    public ImageView backgroundImage;
    public EditText commentField;
    public TextView ratedLabel;
    public TextView typeLabel;
    public TextView headerLabel;
    public TextView nameLabel;

    @Override
    public final int getLayoutId() {
        return R.layout.evaluation;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        String serviceType;
        // The screen needs this extra, because its methods read evaluation without null checks.
        evaluation = getIntent().getParcelableExtra("com.calnotix.dangjib.evaluate.EVALUATION");
        getIntent().getBooleanExtra("com.calnotix.dangjib.evaluate.LASTINDEX", false);

        scrolled = false;
        rootLayout = findViewById(R.id.rootLayout);
        scrollView = findViewById(R.id.scrollView);
        ratedLabel = findViewById(R.id.rated);
        // The label also acts as the close button in onClick.
        ratedLabel.setVisibility(evaluation.isCloseable() ? View.VISIBLE : View.GONE);

        typeLabel = findViewById(R.id.type);
        headerLabel = findViewById(R.id.header);
        nameLabel = findViewById(R.id.name);
        TextView descLabel = findViewById(R.id.description);
        labels = new TextView[] {nameLabel, descLabel};

        // MC and WA share one team word, and MO also relabels the type and header. Any other id
        // gets an empty word, which removes the placeholder from the messages.
        if (evaluation.getString("serviceId").equals("MC") || evaluation.getString("serviceId").equals("WA")) {
            serviceType = "클리닝팀";
        } else if (evaluation.getString("serviceId").equals("MO")) {
            typeLabel.setText("운반");
            headerLabel.setText(R.string.header_movers_serviceName);
            serviceType = "이사팀";
        } else {
            serviceType = "";
        }

        for (int i = 0; i < messageIds.length; i++) {
            String text = getString(messageIds[i]);
            // The longer form is replaced first so its particle changes along with the word, and
            // then the bare word is replaced in the rest of the text.
            if (text.contains("클리너를")) {
                text = text.replace("클리너를", serviceType + "을");
            }
            if (text.contains("클리너")) {
                text = text.replace("클리너", serviceType);
            }
            labels[i].setText(text);
        }

        backgroundImage = findViewById(R.id.header_img);
        backgroundImage.setBackgroundResource(R.drawable.bg_stars_evaluation);

        // The stream arrives in a callback, so decoding is posted to the image view. The stream is
        // closed after decoding, and a failed close is ignored. With no stream, the header keeps
        // its starry background.
        evaluation.getProvider().getProfileImageStream(new GetDataStreamCallback() {
            @Override
            public void done(final InputStream inputStream, ParseException e) {
                if (inputStream != null) {
                    backgroundImage.post(new Runnable() {
                        @Override
                        public void run() {
                            backgroundImage.setImageDrawable(Drawable.createFromStream(inputStream, null));
                            try {
                                inputStream.close();
                            } catch (IOException ignore) {
                            }
                        }
                    });
                }
            }
        });

        TextView providerLabel = findViewById(R.id.provider);
        SpannableString prefix;
        // The prefix names the kind of service. HC and HCW share one prefix, and unknown ids get
        // none.
        switch (evaluation.getString("serviceId")) {
            case "MC":
                prefix = new SpannableString("이사청소 / ");
                break;
            case "WA":
                prefix = new SpannableString("가전청소 / ");
                break;
            case "HC":
            case "HCW":
                prefix = new SpannableString("가사청소 / ");
                break;
            case "MO":
                prefix = new SpannableString("이사 / ");
                break;
            default:
                prefix = new SpannableString("");
                break;
        }

        UserAccount provider = (UserAccount) evaluation.getParseUser("user");
        // Falls back to an empty name when there is no user or the user has no full name.
        String fullName = null;
        if (provider != null) {
            fullName = provider.getString("userFullName");
        }
        providerLabel.setText(TextUtils.concat(prefix, fullName != null ? fullName : ""));

        TextView dateLabel = findViewById(R.id.date);
        // The pattern comes from resources and is formatted with the Korean locale.
        String formattedDate = new SimpleDateFormat(getString(R.string.format_date), Locale.KOREA).format(evaluation.getBookedDate());
        dateLabel.setText(TextUtils.concat(new SpannableString(formattedDate), new SpannableString(" 서비스를 진행하였습니다.\n더 나은 서비스를 위해 후기를 남겨주세요!")));

        commentField = findViewById(R.id.comment);
        commentField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the keyboard and posts a scroll to the bottom, which runs
                // after queued work. Losing focus hides the keyboard through the decor view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(commentField, InputMethodManager.SHOW_IMPLICIT);
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, rootLayout.getHeight());
                        }
                    });
                } else {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        cleanRatingBar = findViewById(R.id.evaluationCleanBar);
        // Each listener snaps its bar to a whole star and then calls updateSubmitState.
        cleanRatingBar.setOnRatingBarChangeListener(new CleanRatingListener(EvaluateActivity.this));

        serviceRatingBar = findViewById(R.id.evaluationServiceBar);
        serviceRatingBar.setOnRatingBarChangeListener(new ServiceRatingListener(EvaluateActivity.this));

        recommendRatingBar = findViewById(R.id.evaluationRecommendBar);
        recommendRatingBar.setOnRatingBarChangeListener(new RecommendRatingListener(EvaluateActivity.this));

        submitButton = findViewById(R.id.submit);
        // The button starts disabled and half transparent until updateSubmitState enables it.
        submitButton.setAlpha(0.5f);
        submitButton.setClickable(false);
    }

    @Override
    public final void onReady() {
        // Visibility is set again here, from the same closeable flag that restoreState uses.
        ratedLabel.setVisibility(evaluation.isCloseable() ? View.VISIBLE : View.GONE);
    }

    public final void updateSubmitState() {
        // Submit is enabled only when all three bars are above zero. The listeners raise any
        // touched bar to at least 1, so this means every bar has been rated.
        if (cleanRatingBar.getRating() > 0.0f
                && recommendRatingBar.getRating() > 0.0f
                && serviceRatingBar.getRating() > 0.0f) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.5f);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is refused with a centered toast unless the evaluation is closeable.
        boolean isCloseable = evaluation.isCloseable();
        if (!isCloseable) {
            ratedLabel.setVisibility(View.GONE);
            Toast toast = Toast.makeText(EvaluateActivity.this, "평가를 작성해 주세요.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // A closeable screen reports a false verdict to the reminder gate before it leaves.
        if (isCloseable) {
            ReviewReminders.ReminderGate.complete(false);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only submit and the rated label do anything here, and other clicks are ignored. The
        // rated label reports false to the gate and finishes, like back on a closeable screen.
        if (id != R.id.submit) {
            if (id == R.id.rated) {
                ReviewReminders.ReminderGate.complete(false);
                finish();
            }
            return;
        }

        // The listeners keep the bars at whole numbers, so the int casts drop nothing.
        evaluation.put("ratingClean", (int) cleanRatingBar.getRating());
        evaluation.put("ratingService", (int) serviceRatingBar.getRating());
        evaluation.put("ratingRecommend", (int) recommendRatingBar.getRating());

        MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
        builder.title(R.string.progress_title_noview);
        // The dialog is shown before the request and dismissed first in the callback, whatever the
        // outcome.
        final MaterialDialog dialog = builder.show();

        evaluation.setReview(commentField.getText().toString());
        evaluation.submitReview(new FunctionCallback<HashMap<String, Object>>() {
            @Override
            public void done(HashMap<String, Object> result, final ParseException error) {
                dialog.dismiss();
                if (error == null) {
                    // An optional class extra names a screen to open after a successful submit.
                    Class<?> targetClass = (Class<?>) getIntent().getSerializableExtra("com.calnotix.dangjib.evaluate.CLASS");
                    if (targetClass != null) {
                        startActivity(new Intent(EvaluateActivity.this, targetClass));
                    }
                    finish();
                } else if (error.getCode() != 1050) {
                    // Dialogs and toasts are posted to the UI thread, since the callback's thread
                    // is not assumed.
                    EvaluateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(EvaluateActivity.this);
                            builder.content(error.getMessage());
                            builder.positiveText(R.string.check_ok);
                            builder.show();
                        }
                    });
                } else {
                    EvaluateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EvaluateActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    finish();
                }
            }
        });
    }
}
