package app.render;

import app.core.PropertyMap;

/**
 * Reads the VML position keywords of a shape's style (mso-position-*, mso-width-relative,
 * mso-height-relative) into the codes that ThemeAttributes writes back.
 */
public final class FontSpecTokenizerHelper {
    public static final PropertyMap HORIZONTAL_POSITION = ThemeAttributes.names(ThemeAttributes.POSITIONS_H);
    public static final PropertyMap VERTICAL_POSITION = ThemeAttributes.names(ThemeAttributes.POSITIONS_V);
    public static final PropertyMap HORIZONTAL_RELATIVE = ThemeAttributes.names(ThemeAttributes.RELATIONS_H);
    public static final PropertyMap VERTICAL_RELATIVE = ThemeAttributes.names(ThemeAttributes.RELATIONS_V);
    public static final PropertyMap WIDTH_RELATIVE = ThemeAttributes.names(ThemeAttributes.SIZE_RELATIONS_H);
    public static final PropertyMap HEIGHT_RELATIVE = ThemeAttributes.names(ThemeAttributes.SIZE_RELATIONS_V);

    private FontSpecTokenizerHelper() {
    }

    /** mso-position-horizontal; an unknown keyword reads as 0, absolute. */
    public static int parseHorizontalPosition(String value) {
        return HORIZONTAL_POSITION.lookup(value, 0);
    }

    /** mso-position-horizontal-relative; an unknown keyword reads as 2, text. */
    public static int parseHorizontalRelative(String value) {
        return HORIZONTAL_RELATIVE.lookup(value, 2);
    }

    /** mso-position-vertical; an unknown keyword reads as 0, absolute. */
    public static int parseVerticalPosition(String value) {
        return VERTICAL_POSITION.lookup(value, 0);
    }
}
