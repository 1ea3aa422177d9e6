package app.render;

import app.core.DateParseHelper;
import app.core.SortedArrayMap;

public class PropertyAccessor4 implements IndexedSource, IndexedStore5 {

    // wrapped
    public IndexedStore4 source;

    // attached
    public BorderSet2 settings;

    public PropertyAccessor4(IndexedStore4 source) {
        this.source = source;
    }

    @Override
    @Deprecated
    public Object getValue(int key) {
        return source.getSlot(key);
    }

    @Override
    @Deprecated
    public Object get(int key) {
        return source.getSlot(key);
    }

    @Override
    @Deprecated
    public SortedArrayMap getLock() {
        return DocumentSettings.registry;
    }

    @Override
    @Deprecated
    public void setValue(int key, Object value) {
        source.putSlot(key, value);
    }

    @Override
    @Deprecated
    public Object removeValue(int key) {
        return source.getValueAt2(key);
    }

    /**
     * Returns the generic value cache.
     *
     * @return The generic value cache.
     */
    public BorderSet2 getCache() {
        // Created on the first call and reused afterwards.
        if (settings == null) {
            settings = new BorderSet2(this);
        }
        return settings;
    }

    /**
     * Returns the value of property 3090.
     *
     * @return The value of the property, in points.
     */
    public double getSpacingAfter() {
        // Stored in twips, so 240 reads as 12.0 points; an unset or non-Integer value throws on
        // the cast or unboxing.
        Integer index = (Integer) getProperty(3090);
        return (double)index / 20.0;
    }

    public final Object getProperty(int name) {

        // getValueAt2 wins; getSlot is consulted only when it returns null.
        Object o = source.getValueAt2(name);
        if (o != null) {
            return o;
        }

        o = source.getSlot(name);
        return o;
    }

    /**
     * Sets the value of property 3090.
     *
     * @param value1 The value to set, in points.
     */
    public void setSpacingAfter(double value1) {
        // Converted through pointsToTwips, matching the division by 20 in the getter.
        source.putSlot(3090, DateParseHelper.pointsToTwips(value1));
    }

    /**
     * Returns the value of property 3020.
     *
     * @return The value of the property.
     */
    public CssWidth getLineStyle() {
        return (CssWidth) getProperty(3020);
    }

    public double getLineSpacing() {
        Integer index = (Integer) getProperty(3100);
        return (double)index / 20.0;
    }

    public void setLineSpacing(double spaceBefore) {
        source.putSlot(3100, DateParseHelper.pointsToTwips(spaceBefore));
    }

    public double getIndent() {
        Integer index = (Integer) getProperty(3010);
        return (double)index / 20.0;
    }

    public void setColumnCount(int count) {
        // Stored as given, with no unit conversion.
        source.putSlot(3060, count);
    }
}
