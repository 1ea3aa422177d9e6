package app.render;

/**
 * {@link Aggregator} that creates a new {@link Measure} for each anchor.
 */
public final class NodeFactory extends Aggregator {

    /**
     * @return a new {@link Measure} for the given anchor
     */
    @Override
    public final Measure finish(Measure node, int anchor) {
        // The incoming node is ignored; each call yields a fresh Measure for the anchor.
        return new Measure(anchor);
    }

    @Override
    public final boolean skipsEmpty() {
        return false;
    }
}
