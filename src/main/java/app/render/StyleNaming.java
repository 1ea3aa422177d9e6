package app.render;

/**
 * Gives a style read from a document its name, its built-in identifier and its index.
 */
public final class StyleNaming {
    /**
     * A style that is not custom and bears a built-in name gets that name's identifier; otherwise
     * it is a user style (4094), unless it is the default of its kind, which makes it Normal (0),
     * Default Paragraph Font (65), Normal Table (105) or No List (107). A built-in style with a
     * fixed index takes it; a style without an index yet takes the collection's next free one.
     * With uniqueName a name that the collection already has is made unique first.
     */
    public static void applyName(String name, StyleCollection styles, boolean custom, boolean isDefault,
            boolean uniqueName, StyleNode4 style) {
        int identifier = custom ? 4094 : TextUtil.resolveCode(name);
        if (identifier < 0 || identifier > 4094) {
            identifier = 4094;
        }
        if (identifier == 4094 && isDefault) {
            identifier = defaultIdentifier(style.kind);
        }
        style.setStyleName(uniqueName ? styles.makeUniqueName(name) : name, false);
        style.setStyleIdentifier(identifier, false);
        int index = identifier != 4094 ? TextUtil.mapCode(identifier) : 4095;
        if (index != 4095) {
            style.setPrimaryId(index, false);
        } else if (style.primaryId == 4095) {
            style.setPrimaryId(styles.nextStyleIndex(), false);
        }
    }

    /**
     * The identifier of the default style of a kind; 4094 for an unknown kind.
     */
    public static int defaultIdentifier(int kind) {
        switch (kind) {
            case 1:
                return 0;
            case 2:
                return 65;
            case 3:
                return 105;
            case 4:
                return 107;
            default:
                return 4094;
        }
    }
}
