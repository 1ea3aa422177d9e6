package app.render;

/**
 * Tracks the OOXML conformance a loaded document needs: level 0 is ECMA-376, 1 ISO/IEC 29500
 * transitional and 2 strict, where the strict namespaces apply. Reading an element or value that
 * ECMA-376 lacks raises the level to at least 1 and records the feature.
 */
public final class NamespaceContext2 {
    /** Start and end in place of left and right. */
    public static final int START_END = 1;
    /** A collapsed paragraph mark. */
    public static final int COLLAPSED = 2;
    /** An on/off value given as a keyword. */
    public static final int TOGGLE_KEYWORD = 4;
    /** A measurement with a unit, such as "12pt". */
    public static final int UNIT_MEASURE = 8;
    /** A setting that only Office 2010 and later write. */
    public static final int OFFICE_2010 = 16;
    /** A numbering level aligned to start or end. */
    public static final int NUMBERING_ALIGNMENT = 32;
    /** A numbering that restarts after a break. */
    public static final int NUMBERING_RESTART = 64;
    /** A percentage written with a % sign, such as "50%". */
    public static final int PERCENT_SIGN = 128;

    public int level;
    /** The features met, as a set of the flags above. */
    public int features;
    /** Set by the ODF settings import when it records compatibility mode 15. */
    public boolean isForced;

    /** The level the writer of a document uses; a document without a tracker stays at 0. */
    public static int resolveLevel(NamespaceContext2 context, SaveOptions2 options) {
        return context == null ? 0 : context.level;
    }

    /** Whether the strict namespaces and relationship types apply. */
    public final boolean getMode() {
        return this.level == 2;
    }

    public final void ensureMinimum() {
        if (this.level < 1) {
            this.level = 1;
        }
    }

    public final NamespaceContext2 copy() {
        NamespaceContext2 copy = new NamespaceContext2();
        copy.level = this.level;
        copy.features = this.features;
        copy.isForced = this.isForced;
        return copy;
    }

    public final void reset() {
        this.level = 0;
        this.features = 0;
    }

    public final void mark(int feature) {
        this.features |= feature;
        ensureMinimum();
    }

    public final void markStartEndUsed() {
        mark(START_END);
    }

    public final void markCollapsedUsed() {
        mark(COLLAPSED);
    }

    public final void markUsed() {
        mark(TOGGLE_KEYWORD);
    }

    public final void onMeasureValue() {
        mark(UNIT_MEASURE);
    }

    public final void markPinned() {
        mark(OFFICE_2010);
    }

    /** A w14 run effect is an Office 2010 setting. */
    public final void resetState() {
        mark(OFFICE_2010);
    }

    public final void endScope() {
        mark(NUMBERING_ALIGNMENT);
    }

    public final void resetScope() {
        mark(NUMBERING_RESTART);
    }

    public final void markPercentSyntax() {
        mark(PERCENT_SIGN);
    }
}
