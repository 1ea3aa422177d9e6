package app.render;

import app.core.DrColor;

/**
 * The properties of a drawing shape, keyed by drawing property id (4 rotation, 136 text flow,
 * 944 to 959 the group shape flags, 4097 wrap type, 4154 z-order and so on). Keys that are not
 * set fall back to the shared defaults.
 */
public final class PropertyBag2 extends AttributeContainer {
    public static PropertyBag2 defaults;

    static {
        defaults = new PropertyBag2();
        defaults.insert(4, 0);
        defaults.insert(136, 0);
        // No next shape in a text chain.
        defaults.insert(138, 0);
        // Text insets in EMU (top, bottom, right, left): a twentieth of an inch above and below,
        // a tenth left and right.
        defaults.insert(129, 45720);
        defaults.insert(130, 45720);
        defaults.insert(131, 91440);
        defaults.insert(132, 91440);
        // Text anchored at the top.
        defaults.insert(135, 0);
        // Name, alternative text, title and description start empty.
        defaults.insert(898, "");
        defaults.insert(909, "");
        defaults.insert(4120, "");
        defaults.insert(4157, "");
        // Wrap distances in EMU: 1/8 inch left and right, none above and below.
        defaults.insert(900, 114300);
        defaults.insert(901, 0);
        defaults.insert(902, 114300);
        defaults.insert(903, 0);
        // Absolute position (0) relative to the column (2) and the paragraph (2).
        defaults.insert(911, 0);
        defaults.insert(912, 2);
        defaults.insert(913, 0);
        defaults.insert(914, 2);
        // Flags: not a bullet, overlap allowed, not hidden, not fit to text, anchor not locked.
        defaults.insert(945, Boolean.FALSE);
        defaults.insert(950, Boolean.TRUE);
        defaults.insert(958, Boolean.FALSE);
        defaults.insert(1855, Boolean.FALSE);
        // Not a signature line, no limo point, coordinate origin at 0, 0 and size 1000 by
        // 1000 (VML's own), no width or height relative to the page.
        defaults.insert(1983, Boolean.FALSE);
        defaults.insert(339, 0);
        defaults.insert(340, 0);
        defaults.insert(4125, 0);
        defaults.insert(4126, 0);
        defaults.insert(4127, 1000);
        defaults.insert(4128, 1000);
        defaults.insert(1984, 0);
        defaults.insert(1985, 0);
        // No text rectangles or wrap polygon of its own, aspect ratio not locked, not fit to its
        // text.
        defaults.insert(343, null);
        defaults.insert(899, null);
        defaults.insert(120, Boolean.FALSE);
        defaults.insert(190, Boolean.FALSE);
        // A picture uncropped (16.16 fractions), at its own contrast (1.0) and brightness, not grey
        // or black and white.
        for (int id = 256; id <= 259; id++) {
            defaults.insert(id, 0);
        }
        defaults.insert(264, 65536);
        defaults.insert(265, 0);
        defaults.insert(317, Boolean.FALSE);
        defaults.insert(318, Boolean.FALSE);
        // A solid fill, fully opaque (16.16); a line three quarters of a point wide (in EMU) with
        // flat ends, round joins and no arrowheads (of medium width and length); no shadow, not 3D.
        defaults.insert(384, 0);
        defaults.insert(386, 65536);
        defaults.insert(459, 9525);
        defaults.insert(464, 0);
        defaults.insert(465, 0);
        for (int id = 466; id <= 469; id++) {
            defaults.insert(id, 1);
        }
        defaults.insert(470, 2);
        defaults.insert(471, 2);
        defaults.insert(574, Boolean.FALSE);
        defaults.insert(700, Boolean.FALSE);
        defaults.insert(4099, Boolean.FALSE);
        // Wrap on both sides, shape id, position and size in points, effect extents in EMU.
        defaults.insert(4098, 0);
        defaults.insert(4124, 0);
        defaults.insert(4129, 0.0);
        defaults.insert(4130, 0.0);
        defaults.insert(4131, 0.0);
        defaults.insert(4132, 0.0);
        defaults.insert(4143, 0);
        defaults.insert(4144, 0);
        defaults.insert(4145, 0);
        defaults.insert(4146, 0);
        defaults.insert(944, Boolean.TRUE);
        defaults.insert(948, Boolean.FALSE);
        defaults.insert(954, Boolean.FALSE);
        // Wrap type 3 is a floating shape with no wrapping; 0 is inline.
        defaults.insert(4097, 3);
        defaults.insert(4154, 0);
        // Not flipped; shape type 0, none of the preset types.
        defaults.insert(4096, 0);
        defaults.insert(4155, 0);
        // No formulas; text wrapped square in the shape (133), not a text path (241).
        defaults.insert(342, null);
        defaults.insert(133, 0);
        defaults.insert(241, Boolean.FALSE);
        // No connector style (3).
        defaults.insert(771, 3);
        // Filled (443) white; stroked (508, a stroke allowed, 380) with a solid (452, 461, 462)
        // opaque black line.
        defaults.insert(443, Boolean.TRUE);
        defaults.insert(385, DrColor.white);
        defaults.insert(508, Boolean.TRUE);
        defaults.insert(380, Boolean.TRUE);
        defaults.insert(448, DrColor.black);
        defaults.insert(449, 65536);
        defaults.insert(452, 0);
        defaults.insert(461, 0);
        defaults.insert(462, 0);
        // No size kept apart from the shape's own (a linked picture's, in points).
        defaults.insert(4160, 0.0);
        defaults.insert(4161, 0.0);
    }

    @Override
    public final AttributeContainer getDefaults() {
        return defaults;
    }

    /**
     * The shared default of a property, or null for a property without one.
     */
    public static Object lookupValue(int id) {
        int index = defaults.indexOf(id);
        return index >= 0 ? defaults.getValue(index) : null;
    }

    /**
     * The wrap type, property 4097: 0 inline, 4 tight and 5 through among others.
     */
    public final int getType() {
        return (Integer) getOrDefault(4097);
    }

    public final boolean hasRotation() {
        Object rotation = getOwn(4);
        return rotation instanceof Number && ((Number) rotation).doubleValue() != 0;
    }

    // Callers use these names for setOwn, remove and getOwn.
    public final void set(int key, Object value) { setOwn(key, value); }
    public final void put(int key, Object value) { setOwn(key, value); }
    public final void setProperty(int key, Object value) { setOwn(key, value); }
    public final void setValue(int key, Object value) { setOwn(key, value); }
    public final void removeProperty(int key) { remove(key); }
    /** The own value, else the shared default (null for a property without one). */
    public final Object getProperty(int key) {
        Object value = getOwn(key);
        return value != null ? value : lookupValue(key);
    }
}
