/*
 * Merges styles between run pairs: the base class copies matching attributes, then, when a tree is
 * present, defaults from the source run's resolved layout supply the attributes the source run
 * leaves unset, written into the destination run's properties.
 */
package app.render;

public final class MarkerMerger extends ElementFilter2 implements RunMerger
{
    /**
     * Initializes a new instance by the specified identifier and style collection.
     *
     * @param id
     *            The identifier.
     *
     * @param collection
     *            The styles collection.
     */
    public MarkerMerger(final int id, final StyleCollection collection) {
        super(id, collection);
    }
    
    /**
     * Visits the node pair and returns the same destination node it received.
     */
    @Override
    public final Node2 merge(final Node2 node1, final Node2 dest, final boolean b, final PairVisitor pairVisitor) {
        this.visit(node1, dest);
        return dest;
    }
    
    @Override
    public final void process(final StyledRun2 styledRun1, final StyledRun2 styledRun2) {
        this.copyMatching(styledRun1, styledRun2);
        if (this.tree != null) {
            final AttributeContainer defaults = ChartWriter.resolveLayout(styledRun1).buildAttrs(0);
            final AttributeContainer runProps = styledRun1.runProps;
            final AttributeContainer runProps2 = styledRun2.runProps;
            for (int i = 0; i < defaults.attributeCount(); ++i) {
                final int key = defaults.getKey(i);
                final Object raw = defaults.getRaw(key);
                // Only attributes the source run does not set itself are copied.
                if (!ElementFilter2.isSpecialCode(key) && runProps.getRaw(key) == null) {
                    if (raw instanceof BoolExpression) {
                        // False boolean defaults are skipped; a true one is inserted as
                        // REF_NEGATED unless hasMatchingValue already finds a match.
                        final boolean b = raw == BoolExpression.TRUE_VALUE;
                        if (!b) {
                            continue;
                        }
                        if (this.hasMatchingValue(key, styledRun1)) {
                            continue;
                        }
                        runProps2.insert(key, BoolExpression.REF_NEGATED);
                    }
                    else {
                        // Non-boolean defaults are copied unchanged unless a matching value
                        // exists.
                        if (this.hasMatchingValue(key, styledRun1)) {
                            continue;
                        }
                        runProps2.insert(key, raw);
                    }
                }
            }
        }
    }
}
