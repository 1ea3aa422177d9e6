package app.render;

import java.util.ArrayList;

/**
 * The preceding axis of a diagram point: the points that come before it among the descendants of
 * its parent, the mirror of RelatedNodeFinder.
 */
public final class CellCollector extends FilterStrategy {

    public CellCollector(ModelLookup context, boolean reversed) {
        super(context, reversed);
    }

    @Override
    public final ArrayList collect(PresentationPoint node) {
        PresentationPoint parent = findFirst(node);
        if (parent == null) {
            return new ArrayList();
        }

        ArrayList nodes = collectFor(3, parent);
        // The node must be among those collected from its parent, or the result is empty.
        if (!nodes.contains(node)) {
            return new ArrayList();
        }

        int endIndex;
        // Type 2 yields the nodes before its connection's end point. Types 3 and 5 yield the nodes
        // before this one. Any other type yields nothing.
        switch (node.nodeType) {
            case 2:
                ShapeStyle3 connection = context.findEntryByCode(node.modelId);
                endIndex = nodes.indexOf(context.findPointByKey(connection.bottom));
                break;
            case 3:
            case 5:
                endIndex = nodes.indexOf(node);
                break;
            default:
                return new ArrayList();
        }

        return endIndex <= 0 ? new ArrayList() : new ArrayList(nodes.subList(0, endIndex));
    }
}
