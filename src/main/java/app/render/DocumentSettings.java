/*
 * Stores cell attributes under integer keys in an attribute container, with shared defaults held
 * in the static instance. Scalar getters use getOrDefault and fall back to those defaults. The
 * border and shading getters use getOwn and give null when the value is not set on this object.
 * registry maps the indices 0–3, 6 and 7 to border keys, and DEFAULTS maps each border key to its
 * default value. ensureSection fills in a missing cell width from the preferred width.
 */
package app.render;

import app.core.SortedArrayMap;

/**
 * Table cell attribute container (widths, merges, alignment, borders, shading, grid span).
 */
public final class DocumentSettings extends ReferenceNode implements IndexedStore4 {
    /**
     * The defaults container returned by getDefaults and read by getValue2; the static block below
     * fills it.
     */
    public static DocumentSettings instance = new DocumentSettings();
    /**
     * Maps an index to a border key. For example, 3 maps to 3110 and 0 maps to 3130.
     */
    public static SortedArrayMap<Integer, Integer> registry = new SortedArrayMap<>();
    /**
     * The keys that hold a border, sorted, each with its default BorderFormat.
     */
    public static SortedArrayMap DEFAULTS = new SortedArrayMap();

    static {
        // A cell width of 0 means unset. ensureSection fills it in.
        instance.insert(3010, Integer.valueOf(0));
        instance.insert(3020, CssWidth.AUTO);
        instance.insert(3030, Integer.valueOf(0));
        instance.insert(3040, Integer.valueOf(0));
        instance.insert(3050, Integer.valueOf(0));
        instance.insert(3060, Integer.valueOf(0));
        instance.insert(3070, Integer.valueOf(0));
        instance.insert(3080, Integer.valueOf(0));
        instance.insert(3090, Integer.valueOf(0));
        instance.insert(3100, Integer.valueOf(0));

        instance.insert(3180, Boolean.TRUE);
        instance.insert(3220, Boolean.FALSE);
        instance.insert(3190, Boolean.FALSE);

        instance.insert(3110, new BorderFormat());
        instance.insert(3120, new BorderFormat());
        instance.insert(3130, new BorderFormat());
        instance.insert(3140, new BorderFormat());
        instance.insert(3150, new BorderFormat());
        instance.insert(3160, new BorderFormat());
        instance.insert(3200, new BorderFormat());
        instance.insert(3210, new BorderFormat());

        instance.insert(3170, new RangeInfo());

        // Key 3900 is the grid span, read by getGridSpan and set by setGridSpan; it defaults to 1.
        instance.insert(3900, Integer.valueOf(1));

        registry.insert(Integer.valueOf(3), Integer.valueOf(3110));
        registry.insert(Integer.valueOf(1), Integer.valueOf(3120));
        registry.insert(Integer.valueOf(0), Integer.valueOf(3130));
        registry.insert(Integer.valueOf(2), Integer.valueOf(3140));
        registry.insert(Integer.valueOf(6), Integer.valueOf(3150));
        registry.insert(Integer.valueOf(7), Integer.valueOf(3160));

        // Each entry takes its value from instance, so this loop must run after the border inserts
        // above.
        int[] borderKeys = {3110, 3120, 3130, 3140, 3150, 3160, 3200, 3210};
        for (int key : borderKeys) {
            DEFAULTS.insert(Integer.valueOf(key), instance.getOwn(key));
        }
    }

    public DocumentSettings() {
    }

    @Override
    public final AttributeContainer getDefaults() {
        return instance;
    }

    public static Object getValue2(int key) {
        return instance.getOrDefault(key);
    }

    @Override
    public final void reset() {
        clearAll();
    }

    /**
     * A preferred width given in pixels also becomes the cell width.
     */
    public final void setWidth(CssWidth sectionWidth) {
        // A pixel preferred width of 300 sets both key 3020 and the cell width 3010 to 300. A
        // width in any other unit sets only 3020.
        setOwn(3020, sectionWidth);
        if (sectionWidth.isPixels())
            setWidth(sectionWidth.amount);
    }

    /**
     * Follows the layer link's revisionProperties when a link exists; otherwise returns this
     * object.
     */
    public final DocumentSettings getRootDocument() {
        return (getLayerLink() != null)
                ? (DocumentSettings) getLayerLink().revisionProperties
                : this;
    }

    /**
     * Drops a negative preferred width. When no cell width is set and the cell is not merged into
     * another, it sets the width to a positive pixel preferred width, or 1440 otherwise. Returns
     * true only when it set a width.
     */
    public final boolean ensureSection() {
        // For example, a preferred width of -5 is removed first. Then, with a cell width of 0 and
        // no merge, a 200-pixel preferred width gives 200, and no usable preferred width gives
        // 1440.
        CssWidth sectionWidth = (CssWidth) getOwn(3020);
        if (sectionWidth != null && sectionWidth.amount < 0) {
            remove(3020);
            sectionWidth = null;
        }

        // A merged cell keeps width 0, so only the cell it is merged into carries a width.
        if (getWidth() <= 0 && !isMerged()) {
            int width = 1440;
            if (sectionWidth != null && sectionWidth.isPixels() && sectionWidth.isPositive())
                width = sectionWidth.amount;

            setWidth(width);
            return true;
        }
        return false;
    }

    @Override
    public final void putSlot(int key, Object value2) {
        super.setOwn(key, value2);
    }

    @Override
    public final Object getSlot(int key) {
        return super.getDefault(key);
    }

    @Override
    public final Object getValueAt2(int key) {
        return super.getOwn(key);
    }

    public final int getHorizontalMerge() {
        return (Integer) getOrDefault(3040);
    }

    public final int getRowCount() {
        return (Integer) getOrDefault(3050);
    }

    public final CssWidth getPreferredWidth() {
        return (CssWidth) getOrDefault(3020);
    }

    /**
     * Reads only this cell's own value, so the result is null when the cell sets none, even though
     * the defaults hold a RangeInfo.
     */
    public final RangeInfo getShading() {
        return (RangeInfo) getOwn(3170);
    }

    public final int getVerticalAlignment() {
        return (Integer) getOrDefault(3060);
    }

    public final int getVerticalMerge() {
        return (Integer) getOrDefault(3030);
    }

    public final int getWidth() {
        return (Integer) getOrDefault(3010);
    }

    public final void setHorizontalMerge(int columnCount) {
        setOwn(3040, Integer.valueOf(columnCount));
    }

    public final void setVerticalAlignment(int spacing) {
        setOwn(3060, Integer.valueOf(spacing));
    }

    public final void setVerticalMerge(int width) {
        setOwn(3030, Integer.valueOf(width));
    }

    public final void setWidth(int height) {
        setOwn(3010, Integer.valueOf(height));
    }

    public final void setGridSpan(int value) {
        setOwn(3900, Integer.valueOf(value));
    }

    /**
     * Key 3140, reached from registry index 2. Like the other border getters, it reads only the
     * cell's own value and gives null when that is unset.
     */
    public final BorderFormat getHeaderFooter() {
        return (BorderFormat) getOwn(3140);
    }

    public final BorderFormat getFooterFooter() {
        return (BorderFormat) getOwn(3120);
    }

    public final BorderFormat getBorder() {
        return (BorderFormat) getOwn(3130);
    }

    public final BorderFormat getMargin() {
        return (BorderFormat) getOwn(3110);
    }

    public final int getRightPadding() {
        return (Integer) getOrDefault(3100);
    }

    public final int getLeftPadding() {
        return (Integer) getOrDefault(3090);
    }

    /**
     * A value of 2 in either the horizontal or the vertical merge marks a cell merged into the one
     * before it.
     */
    public final boolean isMerged() {
        return (getHorizontalMerge() == 2 || getVerticalMerge() == 2);
    }

    public final int getGridSpan() {
        return (Integer) getOrDefault(3900);
    }
}
