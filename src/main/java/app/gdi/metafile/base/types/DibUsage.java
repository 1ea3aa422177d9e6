package app.gdi.metafile.base.types;

/**
 * How the colour table of a device-independent bitmap is read: as RGB values, as indexes into
 * the logical palette, or not at all.
 */
public enum DibUsage {
    DIB_RGB_COLORS(0),
    DIB_PAL_COLORS(1),
    DIB_PAL_INDICES(2);

    public final int value;

    DibUsage(int value) {
        this.value = value;
    }

    /**
     * The usage of a record value, or null when none has it.
     */
    public static DibUsage fromValue(int value) {
        for (DibUsage usage : values()) {
            if (usage.value == value) {
                return usage;
            }
        }
        return null;
    }

    /**
     * The usage of a record value; a value that names none is rejected.
     */
    public static DibUsage validate(int value) {
        DibUsage usage = fromValue(value);
        if (usage == null) {
            throw new IllegalArgumentException("unknown DIB colour usage: " + value);
        }
        return usage;
    }
}
