/*
 * Alignment whose long conversions and rectangle transform return their input unchanged.
 */
package app.render;

import app.core.Rect2;

/**
 * Alignment that keeps values unchanged and picks a transform by node alignment.
 */
public final class NodeAlignmentPolicy extends Alignment {
    @Override
    public final long toLong(long val) {
        return val;
    }

    @Override
    public final long fromLong(long val) {
        return val;
    }

    @Override
    public final ValueTransform getCell(int row, int column) {
        // Chooses by column only, ignoring row, and builds a new transform each call: 0 offset, 1
        // vertical centering, 2 identity; other columns throw.
        switch (column) {
            case 0:
                return new OffsetTransform();

            case 1:
                return new VerticalCenterLayout();

            case 2:
                return new IdentityTransform2();

            default:
                throw new IllegalStateException("Unexpected node alignment.");
        }
    }

    @Override
    public final Rect2 transform(Rect2 source) {
        return source;
    }
}
