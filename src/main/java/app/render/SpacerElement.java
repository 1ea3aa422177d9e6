/*
 * Empty run of kind 9244 whose line extent follows its parent's width up to a fixed cap; copies
 * keep its properties.
 */
package app.render;

import app.core.DateParseHelper;

public final class SpacerElement extends EmptyRun {
    /**
     * The kind is fixed here, and the class holds no other state.
     */
    public SpacerElement() {
        super(9244);
    }

    @Override
    public final Span3 copyNode() {
        SpacerElement copy = new SpacerElement();
        copyPropertiesTo(copy);
        return copy;
    }

    @Override
    public final int getCachedExtent() {
        // Parent width, capped at 143.5pt; 0 without a parent.
        return Math.min(getParent2() != null ? getParent2().getWidth() : 0, DateParseHelper.toMilliseconds(143.5));
    }
}
