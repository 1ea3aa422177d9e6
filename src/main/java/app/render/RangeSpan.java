/*
 * Holds a start fill, an end fill and an inverted flag, identified by value code 9. Equality first
 * defers to the superclass and then compares the flag and both ends.
 */
package app.render;

import app.core.HashUtil;
import doc.util.Strings;

/**
 * Represents the bounds for the range.
 */
public final class RangeSpan extends NodeValue {
    public FillStyle start;
    public FillStyle end;
    public boolean inverted;

    @Override
    public int value() {
        return 9;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        RangeSpan span = (RangeSpan)obj;
        return span.inverted == inverted && Strings.areEqual(span.start, start)
                && Strings.areEqual(span.end, end);
    }

    @Override
    public int hashCode() {
        // The hash starts from value() and XORs in each non-null end and the flag, so a null end
        // contributes nothing.
        int i = value();
        if (start != null) {
            i ^= start.hashCode();
        }
        if (end != null) {
            i ^= end.hashCode();
        }
        i ^= HashUtil.hashBoolean(inverted);
        return i;
    }
}
