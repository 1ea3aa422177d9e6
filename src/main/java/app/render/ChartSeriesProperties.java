/*
 * Keeps chart-series and table-row settings as values under integer keys in a ReferenceNode store,
 * with typed getters and setters per key. Several getters read the same key under different names,
 * such as 0x1194 for getMinIndex, getAngle and getRowBandSize. A static defaultInstance, filled
 * once in the static block and returned by getDefaults, seeds the keys the getters read.
 * createDefaults builds a fresh set with border formats for the keys listed in defaultValueMap.
 * computeOffset and computeThicknessPx derive pixel sizes from a DocumentSettings and this
 * object's borders.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import app.core.SortedArrayMap;
import doc.util.Strings;

public final class ChartSeriesProperties extends ReferenceNode implements IndexedStore3
{
    /**
     * getMaxIndex and getColumnBandSize both read 0x119e, while getMinIndex, getAngle and
     * getRowBandSize all read 0x1194.
     */
    public final int getMaxIndex() {return (Integer)(super.getOrDefault(0x119e));}
    public final int getMinIndex() {return (Integer)(super.getOrDefault(0x1194));}

    /** The table look bitmask under key 4140, as getTableLook gives it. */
    public final int getFlags() {return getTableLook();}

    public final int getCategoryIndex() {return (Integer)(super.getOrDefault(0x109a));}
    public final void setCategoryIndex(int categoryIndex) {super.setOwn(0x109a, categoryIndex);}

    public final int getLabelCount() {return (Integer)(super.getOrDefault(0x10a4));}
    public final void setLabelCount(int labelCount) {super.setOwn(0x10a4, labelCount);}

    public final void setFillMode(int fillMode) {super.setOwn(0x10cc, fillMode);}

    public final void setMarkerSize(int size) {super.setOwn(0x10d6, size);}

    public final int getStackingMode() {return (Integer)(super.getOrDefault(0x10e0));}

    public final void setStackingModeValue(int stackingMode) {super.setOwn(0x10e0, stackingMode);}

    /**
     * Returns a signed offset for a line or border. With relRect it is minus half the thickness,
     * so thickness 5 gives -2 by integer division. Otherwise it adds the type, twice the stacking
     * overlap and the thickness, and the thickness is halved when the overlap is 0.
     */
    public final int computeOffset(DocumentSettings ci, boolean relRect)
    {
        if (relRect) return -computeThicknessPx(ci) / 2;
        // An own value under 0xc12 on the settings takes precedence over this series' chart type.
        Object ti = ci.getOwn(0xc12);
        int type;
        if (ti != null) type = (Integer) ti;
        else type = getChartType();
        int overlap = getStackingOverlap() * 2;
        // Thickness counts only for type 0 or a positive overlap. Type 0, overlap 3 and thickness
        // 5 give 0 + 6 + 5 = 11; type 0, overlap 0 gives 0 + 0 + 2 = 2; type 3, overlap 0 gives 3.
        int th = ((type == 0 || overlap > 0)) ? computeThicknessPx(ci) : 0;
        return type + overlap + (overlap == 0 ? (th / 2) : th);
    }

    /**
     * Uses the settings' border when present, else this object's own border under 0xfdc. A width
     * of 2 gives 2.5 * 2 = 5, and with neither border the result is 0.
     */
    public final int computeThicknessPx(DocumentSettings ci)
    {
        BorderFormat border = ci.getFooterFooter();
        if (border == null)
            border = this.getSecondaryMarker();
        if (border != null)
        {
            return MathUtil.toInt(2.5 * border.width);
        }
        return 0;
    }

    public final void reset()
    {clearAll();}

    public final int getAngle() {return (Integer) (super.getOrDefault(0x1194));}

    public final int getBarShape()
    {
        // The default is 2, and hasInnerBarGap treats 2 as no gap.
        final int barShape = (Integer)getOrDefault(0x1036);
        return barShape;
    }

    public final int getLabelAngle() {return (Integer)(super.getOrDefault(0x1068));}

    public final int getLabelPosition() {return (Integer)(super.getOrDefault(0x104a));}

    public final CssWidth getBackgroundFill() {return (CssWidth)(super.getOrDefault(0x1086));}
    public final void setAutoScale() {super.setOwn(0x1090, Boolean.TRUE);}

    public final int getStackingOverlap() {return (Integer)(super.getOrDefault(0x10c2));}

    public final boolean isAutoScale() {return ((boolean)(Boolean) super.getOrDefault(0x1090));}

    public final int getChartType() {return (Integer)(super.getOrDefault(0xfb4));}
    public final void setChartType(int seriesChartType) {super.setOwn(0xfb4, seriesChartType);}

    /**
     * Key 0xfaa serves both getSeriesCount and getAlignment, so setSeriesCount also changes the
     * alignment read back.
     */
    public final int getSeriesCount() {return (Integer) super.getOrDefault(0xfaa);}
    /** For a table's row format, 0xfaa (4010) is the table alignment, as Table.getAlignment reads it. */
    public final int getAlignment() {return (Integer) super.getOrDefault(0xfaa);}
    public final void setSeriesCount(int seriesCount) {super.setOwn(0xfaa, seriesCount);}

    public final int getRoundedCorners() {return (Integer)(super.getOrDefault(0xfa5));}
    public final void setRoundedCorners(int roundedCorners) {super.setOwn(0xfa5, roundedCorners);}

    /**
     * The border getters use getOwn, so they see only this object's own values and may return
     * null, which computeThicknessPx allows for.
     */
    public final BorderFormat getSecondaryOutline()
    {
        return (BorderFormat)(super.getOwn(0x1004));
    }

    public final BorderFormat getAuxiliaryOutline()
    {
        return (BorderFormat)(super.getOwn(0xffa));
    }

    public final BorderFormat getPrimaryOutline()
    {
        return (BorderFormat)(super.getOwn(0xff0));
    }

    public final BorderFormat getSecondaryMarker()
    {
        return (BorderFormat)(super.getOwn(0xfdc));
    }

    /** Table-row borders by side (keys 4060 left, 4080 right, 4090 inside horizontal, 4100 inside vertical). */
    public final BorderFormat getLeftBorder() {return (BorderFormat)(super.getOwn(4060));}

    public final BorderFormat getRightBorder() {return (BorderFormat)(super.getOwn(4080));}

    public final BorderFormat getInsideHorizontal() {return (BorderFormat)(super.getOwn(4090));}

    public final BorderFormat getInsideVertical() {return (BorderFormat)(super.getOwn(4100));}

    /** Default cell paddings of the row: 4020 left, 4320 right. */
    public final int getLeftMargin() {return (Integer)(super.getOrDefault(4020));}

    public final int getRightMargin() {return (Integer)(super.getOrDefault(4320));}

    /** The row's indent inside its table: the width kept free before its first cell (wBefore). */
    public final int getIndent() {return getCategoryIndex();}

    public final int getOutlineWidth() {return (Integer)(super.getOrDefault(0x10f4));}
    public final void setOutlineWidth(int width) {this.setOwn(0x10f4, width);}

    /**
     * Line width and line style count share the ModeValue under 0x1018: one reads its kind, the
     * other effectiveValue.
     */
    public final int getLineWidth() {return ((ModeValue)(super.getOrDefault(0x1018))).kind;}

    /**
     * Gets or creates the shared ModeValue under 0x1018 and calls release on it before changing
     * its kind. Kind 2 also zeroes its value, matching the default ModeValue(2, 0).
     */
    public final void setLineWidth(int lineWidth)
    {
        ModeValue mode = (ModeValue) getOrCreate(0x1018);
        mode.release();
        mode.kind = lineWidth;
        if (lineWidth == 2) mode.value = 0;
    }

    public final int getTrendlineOrder() {return (Integer)(super.getOrDefault(0x1040));}

    /**
     * Reads effectiveValue of the same ModeValue whose kind getLineWidth returns, so both getters
     * read one object.
     */
    public final int getLineStyleCount() {return ((ModeValue)(super.getOrDefault(0x1018))).effectiveValue();}

    public final void setLineStyleWidth(int value) {((ModeValue)(super.getOrCreate(0x1018))).setValue(value);}

    /** The row height in twips (4120), as setLineStyleWidth sets it: 0 turns the rule to 2 (auto). */
    public final void setHeight(int height) {setLineStyleWidth(height);}

    public final boolean isShowPercent() {return (Boolean)getOrDefault(0xfc8);}

    public final boolean isInverted() {return (Boolean)super.getOrDefault(0x111c);}

    public final int getTrendlineType() {return (Integer)(super.getOrDefault(0x102c));}

    /** Keys 4500 and 4510: the number of rows and of columns in one style band. */
    public final int getRowBandSize() {return (Integer)(super.getOrDefault(0x1194));}
    public final int getColumnBandSize() {return (Integer)(super.getOrDefault(0x119e));}

    /** Key 4140 is the table look bitmask (tblLook, \tbllk* keywords). */
    public final int getTableLook() {return (Integer)(super.getOrDefault(0x102c));}

    public final int getShadowType() {return (Integer)(super.getOrDefault(0x1054));}

    /**
     * Each has* check needs the key set and its value away from the default: a bar shape other
     * than 2, or a trendline order, shadow type or label angle other than 0.
     */
    public final boolean hasInnerBarGap() {return hasAttribute(0x1036) && getBarShape() != 2;}

    public final boolean hasTrendline() {return hasAttribute(0x1040) && getTrendlineOrder() != 0;}

    public final boolean hasDropShadow() {return hasAttribute(0x1054) && getShadowType() != 0;}

    public final boolean hasLabelAngle() {return hasAttribute(0x1068) && getLabelAngle() != 0;}

    /**
     * True when any of the four checks holds, or when 0x104a or 0x105e is present, whatever value
     * those two keys hold.
     */
    public final boolean hasAnyEffect()
    {
        return hasInnerBarGap()
            || this.hasTrendline()
            || hasDropShadow()
            || hasLabelAngle()
            || hasAttribute(0x104a)
            || hasAttribute(0x105e);
    }

    public final int getDataLabelPosition() {return (Integer)(super.getOrDefault(0x105e));}

    public final boolean isSmooth() {return (boolean)(Boolean)super.getOrDefault(0x11a8);}

    /**
     * Every instance returns the same static defaultInstance.
     */
    @Override
    public final AttributeContainer getDefaults() {return ChartSeriesProperties.defaultInstance;}

    /**
     * These IndexedStore3 methods forward to the store: getItem reads the defaults, getSlot2 reads
     * own values, setItem writes own values, and clearItems calls reset, which clears everything.
     */
    @Override
    public final Object getItem(int key) {return super.getDefault(key);}
    @Override
    public final Object removeItem(int key) {return super.getOrDefault(key);}
    @Override
    public final Object getSlot2(int key) {return super.getOwn(key);}
    @Override
    public final void clearItems() {reset();}
    @Override
    public final void setItem(int key, Object value)
    {
        super.setOwn(key, value);
    }

    public final TableColumns getSeriesLayout() {return (TableColumns) super.getOwn(0x13f2);}

    /**
     * The row's properties before a tracked format change (the revision under key 10010), or null
     * when the format is unchanged.
     */
    public final ChartSeriesProperties getChangedFormat() {
        RevisionEntry revision = getLayerLink();
        return revision != null ? (ChartSeriesProperties) revision.revisionProperties : null;
    }

    public final int getLabelRow() {return (Integer)(super.getOrDefault(0x13f0));}

    public final int getLabelColumn() {return (Integer)(super.getOrDefault(0x13f1));}
    public final ItemList getSelection() {return (ItemList)getOwn(0x13ec);}

    /**
     * When hasContent holds, returns the revision properties from getLayerLink instead of this
     * object; otherwise returns this object.
     */
    public final ChartSeriesProperties resolveRoot()
    {
        if (hasContent())
            return (ChartSeriesProperties)getLayerLink().revisionProperties;
        else
            return this;
    }

    /**
     * Swaps 0 and 2 and leaves other modes alone: 0 gives 2, 2 gives 0 and 5 gives 5. Applying it
     * twice returns the input.
     */
    public static int normalizeMode(int mode)
    {
        if (mode == 0) return 2; else
            if (mode == 2) return 0; else
                return mode;
    }
    public static Object getDefault2(int key) {return ChartSeriesProperties.defaultInstance.getOrDefault(key);}

    /**
     * Maps a side index from 0 to 5 to the key of that side's border format; createDefaults walks
     * its values.
     */
    public static SortedArrayMap<Integer, Integer> defaultValueMap = new SortedArrayMap<>();
    public static ChartSeriesProperties defaultInstance;

    /**
     * Runs once when the class loads. defaultValueMap is initialised by its own declaration, which
     * comes first, so the puts below find it ready.
     */
    static
    {
        // default values
        defaultInstance = new ChartSeriesProperties();
        // Every key read by a getOrDefault getter above is seeded here with a value of the type
        // that getter casts to.
        defaultInstance.insert(0xfd2, new BorderFormat());
        defaultInstance.insert(0xfdc, new BorderFormat());
        defaultInstance.insert(0xfe6, new BorderFormat());
        defaultInstance.insert(0xff0, new BorderFormat());
        defaultInstance.insert(0xffa, new BorderFormat());
        defaultInstance.insert(0x1004, new BorderFormat());
        defaultInstance.insert(0x10ea, new RangeInfo());
        defaultInstance.insert(0xfa5, Integer.valueOf(11));
        defaultInstance.insert(0x102c, Integer.valueOf(672));
        defaultInstance.insert(0x1086, CssWidth.AUTO);
        defaultInstance.insert(0x1090, Boolean.FALSE);
        defaultInstance.insert(0x10f4, Integer.valueOf(0));
        defaultInstance.insert(0x109a, Integer.valueOf(0));
        defaultInstance.insert(0x109b, Integer.valueOf(0));
        defaultInstance.insert(0x10a4, Integer.valueOf(0));
        defaultInstance.insert(0xfaa, Integer.valueOf(0));
        defaultInstance.insert(0x111c, Boolean.FALSE);
        defaultInstance.insert(0x10cc, Integer.valueOf(0));
        defaultInstance.insert(0x10d6, Integer.valueOf(0));
        defaultInstance.insert(0xfb4, Integer.valueOf(0));
        defaultInstance.insert(0x10e0, Integer.valueOf(0));
        defaultInstance.insert(0x10c2, Integer.valueOf(0));
        // The line ModeValue starts with kind 2 and value 0, the same state that setLineWidth(2)
        // restores.
        defaultInstance.insert(0x1018, new ModeValue(2, 0));
        defaultInstance.insert(0x1108, Boolean.TRUE);
        defaultInstance.insert(0xfc8, Boolean.FALSE);
        defaultInstance.insert(0x10fe, Boolean.TRUE);
        defaultInstance.insert(0x107c, Integer.valueOf(0));
        defaultInstance.insert(0x10b8, Integer.valueOf(0));
        defaultInstance.insert(0x1072, Integer.valueOf(0));
        defaultInstance.insert(0x10ae, Integer.valueOf(0));
        defaultInstance.insert(0x1036, Integer.valueOf(2));
        defaultInstance.insert(0x1040, Integer.valueOf(0));
        defaultInstance.insert(0x104a, Integer.valueOf(0));
        defaultInstance.insert(0x105e, Integer.valueOf(0));
        defaultInstance.insert(0x1054, Integer.valueOf(0));
        defaultInstance.insert(0x1068, Integer.valueOf(0));
        defaultInstance.insert(0x1194, Integer.valueOf(0));
        defaultInstance.insert(0x119e, Integer.valueOf(0));
        defaultInstance.insert(0x1388, "");
        defaultInstance.insert(0x1392, "");
        defaultInstance.insert(0x11a8, Boolean.FALSE);
        defaultInstance.insert(0x1397, Integer.valueOf(0));
        defaultInstance.insert(0x13f0, Integer.valueOf(0));
        defaultInstance.insert(0x13f1, Integer.valueOf(0));
        defaultInstance.insert(0x13ee, Integer.valueOf(0));
        defaultInstance.insert(0x13f4, Integer.valueOf(0));
        defaultInstance.insert(0x13f5, Integer.valueOf(0));

        // Side indexes 0 to 5 map to the six border keys seeded above, but not in key order: index
        // 0 is 0xfe6 and index 3 is 0xfd2.
        defaultValueMap.put(3, 0xfd2);
        defaultValueMap.put(1, 0xfdc);
        defaultValueMap.put(0, 0xfe6);
        defaultValueMap.put(2, 0xff0);
        defaultValueMap.put(4, 0xffa);
        defaultValueMap.put(5, 0x1004);
    }

    /**
     * Builds a fresh set with chart type and stacking mode 0x6c, auto scale on and a 100 percent
     * background fill. Each border key in defaultValueMap gets a new BorderFormat(1, 4,
     * transparent), so the six borders are distinct objects.
     */
    public static ChartSeriesProperties createDefaults()
    {
        ChartSeriesProperties chart = new ChartSeriesProperties();
        chart.setChartType(0x6c);
        chart.setStackingModeValue(0x6c);

        chart.setAutoScale();

        Strings.checkRange(100., 600., 600., true, "percent");
        chart.setOwn(0x1086, CssWidth.ofPercent(100.));

        for (Integer key1 : (Iterable<Integer>)defaultValueMap.values())
        {
            chart.setOwn(key1, new BorderFormat(1, 4, DrColor.transparent));
        }
        return chart;
    }

    /**
     * Removes the selection under 0x13ec from this object and, when a revision is linked, from
     * that revision's properties too.
     */
    public final void clearSelectionFlags()
    {
        remove(0x13ec);
        final RevisionEntry link = getLayerLink();
        if (link != null)
            link.revisionProperties.remove(0x13ec);
    }
}
