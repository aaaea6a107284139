/*
 * Nine attribute ids in a fixed order; when an array like this goes to obtainStyledAttributes,
 * each id's position is its index in the TypedArray, so reordering changes every lookup.
 */
package app.callbacks;

public final class StyleableAttrs {
    public static final int[] attrIds = {com.calnotix.dangjib.R.attr.backgroundColor, com.calnotix.dangjib.R.attr.checkMarkColor, com.calnotix.dangjib.R.attr.checkMarkThickness, com.calnotix.dangjib.R.attr.checkMarkTotalTime, com.calnotix.dangjib.R.attr.contourThickness, com.calnotix.dangjib.R.attr.strokeColor, com.calnotix.dangjib.R.attr.strokeWidth, com.calnotix.dangjib.R.attr.totalTime, com.calnotix.dangjib.R.attr.waveColor};
}
