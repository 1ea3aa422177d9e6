/*
 * Finds the points that follow a given point within the list that collectFor(3, …) builds from
 * findFirst's start point. The result is empty when there is no start point, when the node is
 * absent from that list, or when its type is not handled.
 */
package app.render;

import java.util.ArrayList;

public final class RelatedNodeFinder extends FilterStrategy {

    public RelatedNodeFinder(ModelLookup context, boolean nullStrict) {
        super(context, nullStrict);
    }

    @Override
    public final ArrayList collect(PresentationPoint node) {

        PresentationPoint startNode = findFirst(node);
        if (startNode == null) {
            return new ArrayList();
        }

        ArrayList correctNodes = collectFor(3, startNode);

        if (!correctNodes.contains(node)) {
            return new ArrayList();
        }

        int offsetIndex;
        switch (node.nodeType) {
            case 1:
                return new ArrayList();
            // Type 2 starts at the point keyed by the model entry's bottom field, which is
            // included in the result rather than skipped.
            case 2:
                ShapeStyle3 def = context.findEntryByCode(node.modelId);
                PresentationPoint end = context.findPointByKey(def.bottom);
                offsetIndex = correctNodes.indexOf(end);
                break;
            case 3:
            case 5:
                // Types 3 and 5 start just after the node itself.
                offsetIndex = correctNodes.indexOf(node) + 1;
                break;
            default:
                return new ArrayList();
        }

        // Passes the start offset and the count of the remaining items, which is the size minus
        // the offset.
        return doc.util.Strings.subList(correctNodes, offsetIndex, correctNodes.size() - offsetIndex);
    }
}
