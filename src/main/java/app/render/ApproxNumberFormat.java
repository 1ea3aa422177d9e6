/*
 * Gives the " ~ " prefixed form of its owner's name and selector text, and renders through a
 * BoundedRegion built from the input and 1.
 */
package app.render;

public final class ApproxNumberFormat extends PatternPart {
    @Override
    public final String getName() {
        return " ~ " + owner.getName();
    }

    @Override
    public final String getTitle(boolean detailed) {
        return " ~ " + owner.getSelectorText(detailed);
    }

    public ApproxNumberFormat(BooleanPropertyBase head) {
        super(head);
    }

    @Override
    public final MatchState createRenderer(Typeface2 input) {
        return new BoundedRegion(input, 1);
    }
}
