package app.render;

import app.core.LineEndStyle;
import doc.util.Strings;

/** Holds three small codes (kind, size mode, align mode) and converts
 *  them into a {@link LineEndStyle} via {@link #toConfig()}.
 *
 *  <p>{@link #equals} is structural across the three fields.</p> */
public abstract class ShapeSpec {
    /** Kind code, {@code 0} to {@code 5}. Defaults to {@code 0}. */
    public int kind;

    /** Size code, {@code 0} to {@code 2}. Defaults to {@code 1}. */
    public int sizeMode;

    /** Align code, {@code 0} to {@code 2}. Defaults to {@code 1}. */
    public int alignMode;

    protected ShapeSpec() {
        sizeMode = 1;
        kind = 0;
        alignMode = 1;
    }

    /** Builds a {@link LineEndStyle} matching the three codes. */
    public final LineEndStyle toConfig() {
        LineEndStyle node = new LineEndStyle();

        switch (kind) {
            case 0: node.type = 0; break;
            case 1: node.type = 1; break;
            case 2: node.type = 2; break;
            case 3: node.type = 3; break;
            case 4: node.type = 4; break;
            case 5: node.type = 5; break;
            default: throw new IllegalArgumentException("Parameter name: type");
        }

        switch (sizeMode) {
            case 0: node.length = 0; break;
            case 1: node.length = 1; break;
            case 2: node.length = 2; break;
            default: throw new IllegalArgumentException("Parameter name: size");
        }

        switch (alignMode) {
            case 0: node.width = 0; break;
            case 1: node.width = 1; break;
            case 2: node.width = 2; break;
            default: throw new IllegalArgumentException("Parameter name: size");
        }

        return node;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!Strings.sameClass(this, obj)) return false;
        ShapeSpec other = (ShapeSpec) obj;
        return other.kind == kind
                && other.sizeMode == sizeMode
                && other.alignMode == alignMode;
    }

    @Override
    public int hashCode() {
        return kind ^ sizeMode ^ alignMode;
    }
}
