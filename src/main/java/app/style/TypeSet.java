package app.style;

import android.util.SparseArray;

/**
 * Contains mappings between property codes and property value types.
 *
 * A property value is accepted for a property only if it is an instance of the type
 * mapped to the property's code.
 */
public class TypeSet extends Body {
	/**
	 * DEFAULT is built before TYPES exists, because static fields initialize in declaration order.
	 */
	public static final TypeSet DEFAULT = new ReservedTypeSet();
	public static final SparseArray TYPES = new SparseArray<>();

	@Override
	public final boolean accepts(int property, PropertyValue value) {
		// The reserved check runs first; an unknown code or a null value also gives false.
		Class type = (Class)TYPES.get(property);
		return !this.isReserved() && type != null && type.isInstance(value);
	}

	/**
	 * Checks if this type mapping is reserved.
	 * Reserved mappings never allow values to be set, regardless of whether the type of the value
	 * matches an entry in the type mappings.
	 */
	public boolean isReserved() { return false; }

	static {
		// Codes 1701 to 1713 are mapped; 1708 to 1712 take BooleanValue.
		PropertyNameRegistry.INSTANCE.registerConstants(TypeSet.class, 1700);
        TYPES.append(1701, StringValue.class);
        TYPES.append(1702, AngleValue.class);
        TYPES.append(1703, Marker.class);
        TYPES.append(1704, EnumValue.class);
        TYPES.append(1705, AngleValue.class);
        TYPES.append(1706, ValueList.class);
        TYPES.append(1707, StringValue.class);
        TYPES.append(1708, BooleanValue.class);
        TYPES.append(1709, BooleanValue.class);
        TYPES.append(1710, BooleanValue.class);
        TYPES.append(1711, BooleanValue.class);
        TYPES.append(1712, BooleanValue.class);
        TYPES.append(1713, StringValue.class);
	}
}
