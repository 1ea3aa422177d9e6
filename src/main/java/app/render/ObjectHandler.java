package app.render;

/**
 * Finds the heading whose number a page number takes as its chapter prefix: a paragraph whose
 * outline level is that of the section's chapter heading style (property 2190, 1 for Heading 1).
 */
public final class ObjectHandler {
    public FieldBase matcher;
    public StyledBox context;
    public int level;

    public ObjectHandler(FieldBase field, StyleNode section) {
        this.matcher = field;
        this.context = (StyledBox) field.context.startMarker.getAncestor(8);
        this.level = ((Integer) section.properties.getOrDefault(2190)).intValue();
    }

    /**
     * The node itself when it is a paragraph at the chapter heading level, else null. The outline
     * level (1110) is the paragraph's own, or else the one its style gives.
     */
    public final StyledBox wrap(Node2 node) {
        if (!(node instanceof StyledBox)) {
            return null;
        }
        StyledBox paragraph = (StyledBox) node;
        KeyWriter own = paragraph.getStyleAttrs();
        int outline = own.hasAttribute(1110) ? own.getOutlineLevel() : ((Integer) paragraph.lookupValue(1110, 0)).intValue();
        return outline == this.level - 1 ? paragraph : null;
    }

    /**
     * The first chapter heading of the section that holds the field, for a field in a header or
     * footer.
     */
    public final StyledBox resolveFirst(FieldBase field) {
        Node2 section = field.context.startMarker.getAncestor(2);
        if (section == null) {
            return null;
        }
        for (Node2 node = section.getNextNode(section); node != null; node = node.getNextNode(section)) {
            if (node.getNodeType() == 4) {
                continue;
            }
            StyledBox heading = wrap(node);
            if (heading != null && heading.getAncestor(4) == null) {
                return heading;
            }
        }
        return null;
    }

    /**
     * Walks the document from start, backward or forward, and returns the first chapter heading;
     * start itself is tested only when inclusive is set.
     */
    public final StyledBox findMatch(Node2 start, boolean forward, boolean inclusive) {
        if (start == null) {
            return null;
        }
        Node2 root = start.getDocument();
        Node2 node = inclusive ? start : step(start, forward, root);
        while (node != null) {
            StyledBox heading = wrap(node);
            if (heading != null) {
                return heading;
            }
            node = step(node, forward, root);
        }
        return null;
    }

    private static Node2 step(Node2 node, boolean forward, Node2 root) {
        return forward ? node.getNextNode(root) : node.getPreviousNode(root);
    }
}
