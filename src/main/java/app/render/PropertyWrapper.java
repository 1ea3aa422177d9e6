/*
 * Reads and writes two integer properties of the target, which must be a DrawingElement for the
 * casts to succeed.
 */
package app.render;

import app.core.DrColor;
import doc.util.Strings;

/**
 * Provides access to rendering properties.
 */
public final class PropertyWrapper {

    public static DrColor defaultOptions = DrColor.gray;
    public PathMarker target;

    public final void setProperty(int value, Object object) {
        ((DrawingElement) target).properties.set(value, object);
    }

    public PropertyWrapper(PathMarker target) {
        this.target = target;
    }

    public final void setIndex(int index) {
        setProperty(916, index);
    }

    public final void setPercent(double percent, boolean enforce) {
        percent = Strings.checkRange(percent, 100.0, 100.0, enforce, "percent");
        // Stored in tenths with the fraction cut off: 12.34 is written as 123 and getPercent reads
        // it back as 12.3.
        setProperty(915, (int) (percent * 10));
    }

    public final Object getProperty(int tag) {
        Object value = ((DrawingElement) target).getPropertyValue(tag);
        return value;
    }

    public final double getPercent() {
        // Reads the same tag setPercent writes and undoes its scaling by 10.
        return ((Integer) getProperty(915)) / 10.0;
    }

    public final int getIndex() {
        return ((Integer) getProperty(916));
    }
}
