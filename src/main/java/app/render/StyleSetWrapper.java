/*
 * Adapts an IndexedStore3 to IndexedStore5: getValue, setValue and removeValue pass on to the
 * source's getItem, setItem and getSlot2. getLock returns the shared
 * ChartSeriesProperties.defaultValueMap, and getHelper builds one BorderSet2 over this wrapper on
 * first use. Entry 4120 is read as a ModeValue by getWidthPoints.
 */
package app.render;

import app.core.SortedArrayMap;

public class StyleSetWrapper implements IndexedStore5 {
    public BorderSet2 helper;
    public IndexedStore3 source;

    public StyleSetWrapper(final IndexedStore3 source2) {
        this.source = source2;
    }

    @Override
    @Deprecated
    public Object getValue(final int typeNum) {
        return this.source.getItem(typeNum);
    }

    public BorderSet2 getHelper() {
        if (this.helper == null) {
            this.helper = new BorderSet2(this);
        }
        return this.helper;
    }

    @Override
    @Deprecated
    public SortedArrayMap getLock() {
        return ChartSeriesProperties.defaultValueMap;
    }

    @Override
    @Deprecated
    public void setValue(final int n, final Object v) {
        this.source.setItem(n, v);
    }

    @Override
    @Deprecated
    public Object removeValue(final int n) {
        return this.source.getSlot2(n);
    }

    public double getWidthPoints() {
        // effectiveValue is divided by 20, so 240 gives 12.0.
        double points = ((ModeValue) this.source.removeItem(4120)).effectiveValue();
        points /= 20.0;
        return points;
    }

    /**
     * Returns the source's entry 4120 when it is present; otherwise it stores a copy of the
     * default for 4120 in the source and returns that copy.
     */
    public final Object getOrCreateStyle() {
        Object p = this.source.getSlot2(4120);
        if (p != null) {
            return p;
        }
        final Copyable2 basis = (Copyable2) ChartSeriesProperties.getDefault2(4120);
        final Copyable2 c = basis.copy();
        this.source.setItem(4120, c);
        return c;
    }
}
