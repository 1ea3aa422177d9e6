package app.render;

/**
 * The properties of a fraction (math type 10).
 */
public final class ParagraphBreakNode extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 10;
    }

    /**
     * A fraction holds its numerator and denominator (math types 12 and 11).
     */
    @Override
    public final boolean accepts(Node2 node) {
        return accepts2(node);
    }

    /**
     * The fraction type (property 15460): 0 stacked with a bar, 1 skewed, 2 linear, 3 stacked
     * without a bar.
     */
    public final int getIntProperty() {
        return ((Integer) this.getOrDefault(15460)).intValue();
    }
}
