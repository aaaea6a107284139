/*
 * A list row view that inflates its own layout and keeps its child views. When built from XML, it
 * sets up the header, title, subtext and arrow from styled attributes. The constructor passes the
 * attributes to setTypeArray, which applies them and recycles the array. The public setters change
 * the same children afterwards.
 */
package com.calnotix.dangjib.legacy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;

public class CustomListEntity extends RelativeLayout {
    public final Context context;
    public final RelativeLayout headerLayout;
    public final ImageView headerIcon;
    public final ImageView arrowIcon;
    public final TextView headerText;
    public final TextView subText;
    public final TextView titleText;

    public CustomListEntity(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;

        // The layout is inflated without attaching and then added explicitly, and the lookups that
        // follow search this new child.
        View view = ((LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.row_custom_list, this, false);
        addView(view);
        headerLayout = findViewById(R.id.header_layout);
        headerIcon = findViewById(R.id.header_icon);
        arrowIcon = findViewById(R.id.arrow_icon);
        headerText = findViewById(R.id.header_text);
        titleText = findViewById(R.id.title_text);
        subText = findViewById(R.id.sub_text);

        // setTypeArray takes over this array and recycles it when done.
        TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomListEntity);
        setTypeArray(styledAttrs);
    }

    private void setTypeArray(TypedArray typedArray) {
        // The arrow attribute may be left out of the XML; the arrow then keeps its layout's
        // visibility.
        String arrowValue = typedArray.getString(R.styleable.CustomListEntity_cle_arrowVisibility);

        // header icon/text
        int headerIconRes = typedArray.getResourceId(R.styleable.CustomListEntity_cle_headerIcon, 0);
        // Padding is applied as an int on all four sides, so a dimension of 7.5 px becomes 7.
        float headerIconPadding = typedArray.getDimension(R.styleable.CustomListEntity_cle_iconPadding, 0);
        int themeHeaderTextColor = typedArray.getInt(
                R.styleable.CustomListEntity_cle_headerTextColor,
                ContextCompat.getColor(context, R.color.header_text));
        String headerValue = typedArray.getString(R.styleable.CustomListEntity_cle_headerText);
        // The header row is hidden only when neither text nor icon is given, and a missing icon
        // reads as resource 0.
        if (headerValue == null && headerIconRes <= 0) {
            headerLayout.setVisibility(GONE);
        } else {
            headerLayout.setVisibility(VISIBLE);
            if (headerValue != null) {
                headerText.setVisibility(VISIBLE);
            } else {
                headerText.setVisibility(GONE);
            }
            // The text is set even when the view is hidden, so a null header replaces any text
            // that came from the layout.
            headerText.setText(headerValue);
            headerText.setTextColor(themeHeaderTextColor);

            if (headerIconRes > 0) {
                headerIcon.setVisibility(VISIBLE);
                headerIcon.setImageResource(headerIconRes);
                headerIcon.setPadding(
                        (int) headerIconPadding,
                        (int) headerIconPadding,
                        (int) headerIconPadding,
                        (int) headerIconPadding);
            } else {
                headerIcon.setVisibility(GONE);
            }
        }

        // title text
        String titleValue = typedArray.getString(R.styleable.CustomListEntity_cle_titleText);
        int titleTextColor = typedArray.getColor(
                R.styleable.CustomListEntity_cle_titleColor,
                ContextCompat.getColor(context, R.color.text_primary));
        titleText.setText(titleValue);
        titleText.setTextColor(titleTextColor);

        // sub text
        String subValue = typedArray.getString(R.styleable.CustomListEntity_cle_subText);
        // The subtext falls back to the same color resource as the header text.
        int subTextColor = typedArray.getColor(
                R.styleable.CustomListEntity_cle_subTextColor,
                ContextCompat.getColor(context, R.color.header_text));
        if (subValue != null) {
            subText.setVisibility(VISIBLE);
        } else {
            subText.setVisibility(GONE);
        }
        subText.setText(subValue);
        subText.setTextColor(subTextColor);

        // arrow icon
        setArrowVisible(arrowValue);

        // This must stay after every read, because the array cannot be used once it is recycled.
        typedArray.recycle();
    }

    /**
     * Unlike setArrowVisible, this switches only between visible and gone.
     */
    public final void setArrowShown(boolean shown) {
        if (shown) {
            arrowIcon.setVisibility(VISIBLE);
        } else {
            arrowIcon.setVisibility(GONE);
        }
    }

    public void setArrowVisible(String visibility) {
        // The match ignores case. Any unlisted value, or none, leaves the arrow's visibility
        // unchanged.
        if (visibility == null) {
            return;
        }
        switch (visibility.toLowerCase()) {
            case "visible":
            case "true":
                arrowIcon.setVisibility(VISIBLE);
                break;
            case "gone":
            case "false":
                arrowIcon.setVisibility(GONE);
                break;
            case "invisible":
                arrowIcon.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Showing an icon also shows the header row, which setTypeArray may have hidden.
     */
    public void setHeaderIcon(int headerIconRes) {
        headerLayout.setVisibility(VISIBLE);
        headerIcon.setVisibility(VISIBLE);
        headerIcon.setImageResource(headerIconRes);
    }

    public void setHeaderIconPadding(float padding) {
        headerIcon.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
    }

    /**
     * Like setHeaderIcon, this shows the header row as well as the text.
     */
    public void setHeaderText(String value) {
        headerLayout.setVisibility(VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerText.setText(value);
    }

    public void setHeaderTextColor(int color) {
        headerText.setTextColor(color);
    }

    /**
     * Null hides the subtext but keeps its previous text, and a later non-null value replaces that
     * text.
     */
    public void setSubText(String value) {
        if (value != null) {
            subText.setVisibility(VISIBLE);
            subText.setText(value);
        } else {
            subText.setVisibility(GONE);
        }
    }

    public void setSubTextColor(int color) {
        subText.setTextColor(color);
    }

    public void setTitleText(String value) {
        titleText.setText(value);
    }

    /**
     * Adds to the current title instead of replacing it.
     */
    public void setTitleTextAppend(String value) {
        titleText.append(value);
    }

    /**
     * Looks up the string through the context saved at construction.
     */
    public void setTitleText(int resId) {
        titleText.setText(context.getString(resId));
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }
}
