package app.render;

import app.core.AxisOptions;
import app.core.Rect2;
import app.core.StringDictionary;
import java.util.Iterator;

/**
 * Specifies characteristics of a chart axis.
 */
public class ChartAxis implements Cloneable, Titled {
    /**
     * The entity that resolves the crossing axis by its id.
     */
    public PlotAreaBuilder scaleInfo;

    /**
     * The axis crossed by this axis, resolved lazily.
     */
    public ChartAxis baseAxis;

    /**
     * The layout of the axis.
     */
    public SeriesScale layout;

    /**
     * Specifies the type of the axis.
     */
    public int type;

    /**
     * The property values of the axis, keyed by number.
     */
    public ComponentState properties = new ComponentState();

    /**
     * Specifies a title for the entity.
     */
    public ElementStyle3 titleModel;

    /**
     * The cached measure of a tick mark.
     */
    public float cachedMeasure = Float.NaN;

    /**
     * Deferred formatting information.
     */
    public StringDictionary format;

    public boolean reversed;

    public boolean crossesAtMax;

    public boolean minorVisible;

    /**
     * Specifies the context of the current layout.
     */
    public LayoutContext context;

    /**
     * The plot bounds the axis is scaled to, set by the chart renderer before any series is laid
     * out.
     */
    public Rect2 plotArea;

    public AxisOptions options;

    public boolean hidden;

    /**
     * Class constructor.
     */
    public ChartAxis(int type, LayoutBox ds) {
        this.type = type;
    }

    /**
     * Returns a deep copy.
     * 
     * @return the newly created element.
     */
    public final ChartAxis copy() {
        ChartAxis element = null;
        try {
            element = (ChartAxis) clone();
        } catch (CloneNotSupportedException cceexp) {
            // not supposed to get here.
            throw new IllegalStateException(cceexp);
        }
        // Object.clone gives a shallow copy, so the layout reference is dropped here and the copy
        // builds its own layout instead of sharing the source's. baseAxis, titleModel and context
        // stay shared with the source.
        element.layout = null;
        SeriesScale sourceLayout = getLayoutStrategy();
        // The copy's layout is chosen from its type and scaling. At this point the properties are
        // still the source's shared instance, because they are replaced only further down.
        SeriesScale targetLayout = element.getLayoutStrategy();
        // Every key of the source layout's pointSet is added again to the new layout. The copy
        // starts with the same range points but in its own container.
        for (Iterator enumerator = sourceLayout.pointSet.values().iterator(); enumerator.hasNext();) {
            targetLayout.addToRange((TextRun5) enumerator.next());
        }
        // The properties are replaced only when present, so a null properties field stays null in
        // the copy.
        if (properties != null)
            element.properties = properties.copy();
        if (format != null)
            element.format = StyleBase5.copyOf(format);
        return element;
    }

    /**
     * Sets the default title text when a title exists without text.
     * 
     * @param painter - the painter object
     */
    @Override
    @Deprecated
    public void attach(LayoutContext painter) {
        // The default text is used only when a title exists and has no text. Existing text is
        // never overwritten, and a missing title is not created.
        if (titleModel != null && titleModel.spacing == null) {
            titleModel.spacing = FormatUtils.splitLines("Axis Title");
        }
    }

    /**
     * Returns the text of the title.
     * 
     * @return the text of the title, or an empty string.
     */
    public final String getTitleText() {
        // This reads the normalised name of the format in slot 21. An empty string is returned
        // only when that slot holds no format.
        return getTitleModel() == null ? "" : getTitleModel().name;
    }

    /**
     * Determines whether the crossing axis has cross mode 0 and this axis is of type 0 or 1.
     * 
     * @return true if both conditions hold; otherwise, false.
     */
    public final boolean isFirstSeries() {
        // This resolves the crossing axis, which requires scaleInfo to be set when baseAxis is
        // still null.
        return getCrossingAxis().getCrossMode() == 0 && (type == 0 || type == 1);
    }

    /**
     * Returns the way tick mark labels are positioned.
     * 
     * @return the way tick mark labels are positioned.
     */
    public final int getLabelPosition() {
        // Scale type 1 with crossing mode 1, or scale type 2 with crossing mode 0, turns
        // orientation 1 into 2 and orientation 0 into 3.
        if ((getScaleType() == 1 && getCrossingAxis().getScaling().orientation == 1) || (getScaleType() == 2
                && getCrossingAxis().getScaling().orientation == 0)) {
            if (getOrientation() == 1) {
                return 2;
            } else if (getOrientation() == 0) {
                return 3;
            }
        }
        // The opposite pairing turns orientation 2 into 1 and orientation 3 into 0. For example,
        // scale type 1, crossing mode 0 and orientation 3 gives 0.
        if ((getScaleType() == 2 && getCrossingAxis().getScaling().orientation == 1) || (getScaleType() == 1 && getCrossingAxis().getScaling().orientation == 0)) {
            if (getOrientation() == 2) {
                return 1;
            } else if (getOrientation() == 3) {
                return 0;
            }
        }
        // Scale type 0 maps only orientation 2 with crossing mode 1, which gives 1. Every other
        // combination falls through to the plain orientation.
        if (getScaleType() == 0 && getOrientation() == 2 && getCrossingAxis().getScaling().orientation == 1) {
            return 1;
        }
        return getOrientation();
    }

    /**
     * Returns the scale type of the axis.
     * 
     * @return the scale type of the axis.
     */
    public final int getScaleType() {
        // The value is unboxed directly, so an unset slot throws NullPointerException. The same
        // holds for the other getters that cast getRawValue to a primitive.
        return (Integer) properties.getRawValue(4);
    }

    /**
     * Returns the frame used to draw the axis border.
     * 
     * @return the frame used to draw the axis border.
     */
    public final Border getBorder() {
        return (Border) properties.getRawValue(23);
    }

    /**
     * The axis shape properties (slot 23, which getBorder reads), created empty on first use so a
     * reader can fill them.
     */
    public final Border getShapeProperties() {
        if (getBorder() == null) {
            properties.setValue(23, new Border());
        }
        return getBorder();
    }

    /**
     * The axis text properties (slot 27, which getTickMarks reads), created empty on first use.
     */
    public final StyleSetCopy getTextProperties() {
        if (getTickMarks() == null) {
            properties.setValue(27, new StyleSetCopy());
        }
        return getTickMarks();
    }

    /**
     * Returns the axis that this axis crosses.
     * 
     * @return the crossing axis.
     */
    public final ChartAxis getCrossingAxis() {
        // The first lookup is cached. A later change to the axis id in slot 6 has no effect until
        // baseAxis is set back to null.
        if (baseAxis == null) {
            baseAxis = scaleInfo.getPoint(getAxisId());
        }
        return baseAxis;
    }

    /**
     * Returns the id of the crossing axis.
     * 
     * @return the id of the crossing axis.
     */
    public final int getAxisId() {
        return (Integer) properties.getRawValue(6);
    }

    /**
     * Returns whether the stored cross type is set and equals 2.
     * 
     * @return true if the cross type is set to 2; otherwise, false.
     */
    public final boolean isAutoScaled() {
        // This uses getValue with a null check, so an unset cross type gives false here, while
        // getCrossType throws.
        Object value = properties.getValue(24);
        return value != null && ((Integer) value).intValue() == 2;
    }

    /**
     * Computes the padding of a tick mark from the tick spacing and the measure of a tick mark.
     * 
     * @return the computed value.
     */
    public final float getTickPadding() {
        // For example, measure 8 and spacing 100 give 8/4 + 100/200*8 = 2 + 4 = 6. The float
        // divisor keeps spacing/200 from truncating to 0.
        return getMeasure() / 4 + getTickSpacing() / 200f * getMeasure();
    }

    /**
     * Determines whether the orientation is 1 or 2.
     * 
     * @return true if the orientation is 1 or 2, and false otherwise.
     */
    public final boolean isVerticalEdge() {
        return getOrientation() == 1 || getOrientation() == 2;
    }

    /**
     * Determines whether the scaling mode is 0.
     * 
     * @return true if the scaling mode is 0, and false otherwise.
     */
    public final boolean isHorizontalAxis() {
        return getScaling().orientation == 0;
    }

    /**
     * Returns the layout of the axis, creating it for the axis type if needed.
     * 
     * @return the layout of the axis.
     */
    public final SeriesScale getLayoutStrategy() {
        // The layout is created once. Later changes to type or to the scaling fixed value do not
        // replace it unless layout is set to null.
        if (layout == null) {
            switch (type) {
                case 1:
                    layout = new DateTimeAxis(this);
                    break;
                case 3:
                    // Type 3 uses LogScale only when the scaling has a fixed value that is not
                    // NaN.
                    if (isReversedFlag())
                        layout = new LogScale(this);
                    else
                        layout = new AxisTicks(this);
                    break;
                default:
                    layout = new ColumnLayout3(this);
                    break;
            }
        }
        return layout;
    }

    /**
     * The scale of the axis: its points and range, as getLayoutStrategy builds it.
     */
    public final SeriesScale getScale() {
        return getLayoutStrategy();
    }

    /**
     * @return false.
     */
    @Deprecated
    public boolean isDefaultSet() {
        return false;
    }

    /**
     * Returns the way major and minor tick marks are positioned.
     * 
     * @return the way major and minor tick marks are positioned.
     */
    public final StyleSetCopy getTickMarks() {
        return (StyleSetCopy) properties.getRawValue(27);
    }

    /**
     * Returns the interval at which axis labels are drawn relative to which tick marks are drawn.
     * 
     * @return the interval at which axis labels are drawn relative to which tick marks are drawn.
     */
    public final int getLabelIndex() {
        return (Integer) properties.getRawValue(13);
    }

    /**
     * Returns the measure of a tick mark in points.
     * 
     * @return the measure of a tick mark in points.
     */
    public final float getMeasure() {
        // NaN marks the measure as not yet computed. Once computed, it stays cached even if
        // context or the tick marks change. A NaN result is recomputed on every call.
        if (Float.isNaN(cachedMeasure)) {
            cachedMeasure = FormatUtils.getLineHeight(getTickMarks(), context);
        }
        return cachedMeasure;
    }

    /**
     * Returns a quarter of the measure of a tick mark.
     * 
     * @return a quarter of the measure of a tick mark.
     */
    public final float getHalfMeasure() {
        // This is the same term as the first part of getTickPadding; for example, measure 8 gives
        // 2.
        return getMeasure() / 4;
    }

    /**
     * Returns the major unit spacing between tick marks.
     * 
     * @return the major unit spacing between tick marks.
     */
    public final double getMajorUnit() {
        return (Double) properties.getRawValue(12);
    }

    /**
     * Returns the minor unit spacing between tick marks.
     * 
     * @return the minor unit spacing between tick marks.
     */
    public final double getMinorUnit() {
        return (Double) properties.getRawValue(14);
    }

    /**
     * Returns the Border of major grid lines.
     * 
     * @return the Border of major grid lines or null.
     */
    public final Border getMajorGrid() {
        return (Border) properties.getRawValue(18);
    }

    /**
     * Returns the Border of minor grid lines.
     * 
     * @return the Border of minor grid lines or null.
     */
    public final Border getMinorGrid() {
        return (Border) properties.getRawValue(19);
    }

    /**
     * Returns the scaling of the entity.
     * 
     * @return the scaling of the entity.
     */
    public final AxisScaling getScaling() {
        return (AxisScaling) properties.getRawValue(22);
    }

    /**
     * Maps the label position to the order in which the axis labels are drawn.
     * 
     * @return the order in which the axis labels are drawn.
     */
    @Override
    @Deprecated
    public int getOrder() {
        // Label position 0 maps to order 1, 1 to 2 and 2 to 3. Position 3 and any other value map
        // to 0.
        switch (getLabelPosition()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Specifies the scale factor for the entity.
     * 
     * @return the scale factor, 1 when there is no line format.
     */
    public final double getScaleFactor() {
        // Without a line format in slot 8, the factor is exactly 1.
        return getLineFormat() == null ? (double) 1 : getLineFormat().getValue();
    }

    /**
     * Returns the line format of the axis.
     * 
     * @return the line format, or null.
     */
    public final Counter getLineFormat() {
        Object obj = properties.getRawValue(8);
        return obj == null ? null : (Counter) obj;
    }

    /**
     * Gets the visible state of the axis.
     * 
     * @return true or false.
     */
    public final boolean isVisible() {
        // A Boolean is unboxed here, so the axis must have slot 9 set, for example by setVisible.
        return (Boolean) properties.getRawValue(9);
    }

    /**
     * Layout skips an axis that is not visible.
     */
    @Override
    public final boolean isHidden() {
        return !isVisible();
    }

    /**
     * Sets the visible state of the axis.
     * 
     * @param val - boolean
     */
    public final void setVisible(boolean val) {
        properties.setValue(9, Boolean.valueOf(val));
    }

    /**
     * Specifies the title of the axis.
     * 
     * @return the axis title.
     */
    @Override
    @Deprecated
    public ElementStyle3 getTitle() {
        return titleModel;
    }

    /**
     * Returns the title format of the axis.
     * 
     * @return the title format, or null.
     */
    public final FormatName getTitleModel() {
        Object obj = properties.getRawValue(21);
        return obj == null ? null : (FormatName) obj;
    }

    /**
     * Returns the cross type of the axis.
     * 
     * @return the cross type of the axis.
     */
    public final int getCrossType() {
        return (Integer) properties.getRawValue(24);
    }

    public final int getCrossMode() {
        return (Integer) properties.getRawValue(7);
    }

    /**
     * Sets the scale type of the axis.
     * 
     * @param value -
     *            int The scale type of the axis
     */
    public final void setScaleType(int value) {
        properties.setValue(4, value);
    }

    /**
     * Returns the orientation used to draw the axis.
     * 
     * @return the orientation used to draw the axis.
     */
    public final int getOrientation() {
        return (Integer) properties.getRawValue(2);
    }

    /**
     * Returns the align of the label text inside its anchor.
     * 
     * @return the align of the label text.
     */
    public final int getAlignment() {
        return (Integer) properties.getRawValue(16);
    }

    /**
     * Returns the minimum value of the scale.
     * 
     * @return Double The minimum value of the scale
     */
    public final double getMinValue() {
        return (Double) properties.getRawValue(5);
    }

    /**
     * Sets the orientation used to draw the axis.
     * 
     * @param val
     *              The orientation
     */
    public final void setOrientationValue(int val) {
        properties.setValue(2, val);
    }

    /**
     * Sets the value of the MajorUnit of the axis.
     * 
     * @param val
     *              a value greater than zero
     */
    public final void setMajorUnit(double val) {
        // Zero and negatives are rejected, but NaN passes because NaN <= 0 is false.
        if (val <= 0)
            throw new IllegalArgumentException("Valid range of MajorUnit is greater then zero.\r\nParameter name: value");
        properties.setValue(12, val);
    }

    /**
     * Sets the value of the MinorUnit of the axis.
     * 
     * @param val
     *              a value greater than zero
     */
    public final void setMinorUnit(double val) {
        // The same rule as setMajorUnit applies: NaN is not rejected.
        if (val <= 0)
            throw new IllegalArgumentException("Valid range of MinorUnit is greater then zero.\r\nParameter name: value");
        properties.setValue(14, val);
    }

    /**
     * Returns the time unit of the major tick marks of a date axis (slot 28), or 0 when none is
     * set, which names no unit.
     */
    public final int getMajorTimeUnit() {
        Object value = properties.getRawValue(28);
        return value == null ? 0 : (Integer) value;
    }

    public final void setMajorTimeUnit(int value) {
        properties.setValue(28, value);
    }


    public final int getChartType() {
        return (Integer) properties.getRawValue(0);
    }

    /**
     * Sets the interval at which axis labels are drawn relative to which tick marks are drawn.
     * 
     * @param value the interval
     */
    public final void setLabelInterval(final int value) {
        properties.setValue(13, value);
    }

    /**
     * Sets the tick count.
     * 
     * @param val the tick count
     */
    public final void setTickCountValue(int val) {
        properties.setValue(3, val);
    }

    /**
     * Returns the tick count.
     * 
     * @return the tick count.
     */
    public final int getTickCount() {
        return (Integer) properties.getRawValue(3);
    }

    /**
     * Returns the spacing between axis labels as a percentage.
     * 
     * @return the spacing between axis labels.
     */
    public final int getTickSpacing() {
        return (Integer) properties.getRawValue(11);
    }

    /**
     * Returns the offset of the label from the tick mark.
     * 
     * @return the offset of the label from the tick mark
     */
    public final int getLabelOffset() {
        return (Integer) properties.getRawValue(25);
    }

    /**
     * Returns whether the axis is reversed.
     * 
     * @return boolean
     */
    public final boolean isReversed() {
        return (Boolean) properties.getRawValue(1);
    }

    /**
     * Returns whether the scaling specifies a fixed value.
     * 
     * @return true if the fixed value of the scaling is not NaN.
     */
    public final boolean isReversedFlag() {
        // A NaN fixed value means no fixed value is set. This flag also chooses LogScale for type
        // 3 in getLayoutStrategy.
        return !Double.isNaN(getScaling().logBase);
    }

    /**
     * Whether the axis is a value axis on a log scale (LogScale), where values at or below zero
     * have no place.
     */
    public final boolean hasValidMinimum() {
        return type == 3 && isReversedFlag();
    }

    /**
     * Gets the marker count for the series.
     * 
     * @return the marker count for the series
     */
    public final int getMarkerCount() {
        return (Integer) properties.getRawValue(26);
    }

    /**
     * Returns whether the cross type is 3.
     * 
     * @return true if the cross type is 3.
     */
    public final boolean isBetweenTicks() {
        return getCrossType() == 3;
    }

    /**
     * Returns whether labels are drawn within the plot area.
     * 
     * @return true if labels are drawn within the plot area.
     */
    public final boolean isLabelInside() {
        final int pos = getLabelPosition();
        final boolean label_inside = (pos == 1 || pos == 0);
        // When the crossing axis has scaling mode 0, cross type 1 counts for vmode and cross type
        // 0 counts for hmode; otherwise the two are swapped.
        final boolean vmode_inside = getCrossingAxis().isHorizontalAxis() ? (getCrossType() == 1) : (getCrossType() == 0);
        final boolean hmode_inside = getCrossingAxis().isHorizontalAxis() ? (getCrossType() == 0) : (getCrossType() == 1);
        // With a horizontal crossing axis, cross type 2 and label position 1 give true. Cross type
        // 1 with the same inputs gives false.
        return (label_inside && !vmode_inside) || hmode_inside;
    }

    /**
     * @return false.
     */
    @Override
    @Deprecated
    public boolean isLocked() {
        return false;
    }
}
