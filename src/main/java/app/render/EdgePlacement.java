/*
 * A StyleBase4 that keeps a start and an end PropertyBag beside the span given to its parent, and
 * returns them as primary and secondary, with no numbering and level 0.
 */
package app.render;

/**
 * A StyleBase4 holding two further PropertyBag values.<br>
 *
 */
public final class EdgePlacement extends StyleBase4 {

    public PropertyBag startAnchor;

    public PropertyBag endAnchor;

    /**
     * The source and span go to the parent; the two anchors are stored as passed.
     */
    public EdgePlacement(Typeface2 source, PropertyBag span, PropertyBag anchor1, PropertyBag anchor2) {
        super(source, span);
        startAnchor = anchor1;
        endAnchor = anchor2;
    }

    @Override
    public final PropertyBag getPrimary() {
        return startAnchor;
    }

    @Override
    public final PropertyBag getSecondary() {
        return endAnchor;
    }

    @Override
    public final CounterParser getNumbering() {
        return null;
    }

    @Override
    public final int getLevel() {
        return 0;
    }
}
