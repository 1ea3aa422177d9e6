/*
 * Registers property codes 804 through 813 as accepting ObjectValue and fills the shared INSTANCE
 * with an ObjectValue default for each. The static fields are created before the static block
 * runs, so INSTANCE and ADAPTER exist before any code is registered.
 */
package app.style;

import android.util.SparseArray;

import d.f.b.e.o.tableprops.StylePropertiesResolver;

public final class TypeRegistry extends Body {
	public static final SparseArray TYPES = new SparseArray<>();
	public static final TypeRegistry INSTANCE = new TypeRegistry();
	public static final StylePropertiesResolver ADAPTER = new TypeRef(INSTANCE);
	public static final int[] CODES;

	/**
	 * Needs both a registered type and an instance match: code 805 with an ObjectValue passes,
	 * while an unregistered code always fails.
	 */
	@Override
	public final boolean accepts(int code, PropertyValue value) {
		Class type = (Class)TYPES.get(code);
		return type != null && type.isInstance(value);
	}

	static {
		PropertyNameRegistry.INSTANCE.registerConstants(ParagraphPropertyMap.class, 800);
        CODES = new int[] { 805, 806, 807, 808, 809, 810, 811, 812, 813 };
        // Code 804 gets a type and a default like the others but is not part of the public CODES
        // array.
        TYPES.append(804, ObjectValue.class);
        int[] codes = CODES;
        for (int i = 0, length = codes.length; i < length; i++) {
            int code = codes[i];
            TYPES.append(code, ObjectValue.class);
        }

		// Each code gets its own ObjectValue, and every one of them wraps the same
		// ParagraphPropertyMap.INSTANCE.
		INSTANCE.set(804, new ObjectValue(ParagraphPropertyMap.INSTANCE));
        for (int code : CODES) {
            INSTANCE.set(code, new ObjectValue(ParagraphPropertyMap.INSTANCE));
        }
	}
}
