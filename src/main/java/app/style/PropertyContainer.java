/*
 * Body restricted to ids 2101 through 2105, each with a required value class that accepts checks
 * on every non-empty write; it has no default instance.
 */
package app.style;

import android.util.SparseArray;

public final class PropertyContainer extends Body {

    public static final SparseArray TYPES;

    static {
        TYPES = new SparseArray<>();
        // The names registered here come from TypeSet's public static final int fields valued 2100
        // or more, not from this class.
        PropertyNameRegistry.INSTANCE.registerConstants(TypeSet.class, 2100);
        TYPES.append(2101, EnumValue.class);
        TYPES.append(2102, BooleanValue.class);
        TYPES.append(2103, AngleValue.class);
        TYPES.append(2104, EnumValue.class);
        TYPES.append(2105, BooleanValue.class);
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        Class aClass = (Class)TYPES.get(id);
        return (aClass != null) && aClass.isInstance(value);
    }
}
