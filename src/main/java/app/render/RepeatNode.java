/*
 * Runs every child style once per point the resolver selects from the current parent rule, making
 * each match the parent rule while its children run.
 */
package app.render;

/**
 * Repeat node — evaluates selector and repeats children for each match.
 */
public final class RepeatNode extends StyleBase {

    public LayoutArrays selector;
    public StyleBase[] children;
    public String key;
    public String label;

    public RepeatNode() {
        selector = new LayoutArrays();
    }

    @Override
    public final int styleIndex() {
        return 5;
    }

    @Override
    public final void applyStyle(LinkBuilder dataTree) {
        Iterable results = dataTree.context.resolver.select(selector, dataTree.parentRule);
        PresentationPoint saved = dataTree.parentRule;
        for (PresentationPoint match : (Iterable<PresentationPoint>) results) {
            dataTree.parentRule = match;
            for (StyleBase child : children) {
                child.applyStyle(dataTree);
            }
        }
        // Restores the original point for later styles; this happens only when the loop finishes
        // without an exception.
        dataTree.parentRule = saved;
    }
}
