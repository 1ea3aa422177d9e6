package app.render;

/**
 * Start marker, optional body node and end marker of a field:
 *
 * <pre>
 * {start_marker} {body node} {end_marker}
 * </pre>
 */
public final class FieldRange {

    /**
     * Shared error for any structural inconsistency found while walking or checking a field.
     */
    public static IllegalStateException invalidState()
    {
        return new IllegalStateException("Invalid document model. Operation can not be completed.");
    }

    // Node types: 22 is a start marker, 23 a body node, 24 an end marker.
    public static FieldRange parseInto(FieldRange info, CommentedRun startMarker, boolean forward)
    {
        // Walks from the given marker and counts nested fields in level, so only markers at the
        // field's own depth are taken. A second body, a node level mismatch or running out of
        // nodes throws.
        final int startType = startMarker.getNodeType();

        final boolean useComments = (startType == 23);

        int level = 0;

        // Starting from a body node, the search begins one level inside the field.
        if( useComments ){
            level = forward ? 1 : -1;
            // Cleared because this walk visits the body node again, and a value left from an
            // earlier pass would trip the duplicate check.
            info.bodyNode = null;
        }

        DocCursor cursor = forward
            ? DocCursor.createAtEnd(startMarker)
            : DocCursor.createAtStart(startMarker);

        Node2 node;

      loop:
        do {
            int nodeType = (node = cursor.node).getNodeType();
            switch (nodeType)
            {
                case 23:
                    // A body inside a nested field sits at a different depth and is skipped.
                    if (level == (forward ? 1 : -1)) {
                        if (info.bodyNode != null) throw invalidState();
                        info.bodyNode = (StyledNode) node;
                        // Every node of the field must share the level field of the node the walk
                        // began at; setPosition keeps these equal.
                        if (info.bodyNode.level != startMarker.level) {
                          throw invalidState();
                        }
                    }
                    break;
                case 22:
                    // Backward from an end marker the count starts at -1. A nested end makes it
                    // -2, its start -1, and the outer start 0, which ends the walk.
                    if (++level == (forward ? 1 : 0)) {
                        info.startMarker = (FormFieldNode) node;
                        if (info.startMarker.level != startMarker.level) {
                          throw invalidState();
                        }
                        if (!forward) {
                            return info;
                        }
                    }
                    break;
                case 24:
                    if (--level == (forward ? 0 : -1)) {
                        info.endMarker = (FlaggedNode) node;
                        if (info.endMarker.level != startMarker.level) {
                          throw invalidState();
                        }
                        if (forward) {
                            return info;
                        }
                    }
                    break;
            }

            // Keeps moving until the cursor lands on a different node. If moving fails first, the
            // field has no closing marker and the model is rejected.
            while (cursor.moveSimple(null, forward, true, true, false, false)) {
                if (cursor.node != node) {
                    // Go back to the top token and run the code above.
                    continue loop;
                }
            }
            throw invalidState();
        }
        while (true);
    }

    /**
     * Builds the range of the field that the specified marker node belongs to.
     */
    public static FieldRange parse(CommentedRun node)
    {
        FieldRange ref = new FieldRange();
        switch( node.getNodeType()) {
            case 22: ref = parseInto(ref, node, true); break;
            // Falls through on purpose: the forward walk from a body finds the end marker, and the
            // backward walk then finds the start marker.
            case 23: ref = parseInto(ref, node, true);
            case 24: ref = parseInto(ref, node, false) ; break;
            default: throw invalidState();
        }

        boolean haveMarker = ref.bodyNode != null;

        // The end marker's outlined flag must agree with whether a body node exists.
        if (ref.endMarker.outlined != haveMarker) throw invalidState();

        return ref;
    }

    /**
     * Start marker of the field.
     */
    public FormFieldNode startMarker;

    /**
     * Optional node between the start and the end marker.
     */
    public StyledNode bodyNode;

    /**
     * End marker of the field.
     */
    public FlaggedNode endMarker;

    public FieldRange()
    {
    }

    /**
     * Last node collected as field text: the body if present, otherwise the end marker.
     */
    public final CommentedRun getTailNode() {
        return bodyNode != null ? this.bodyNode : this.endMarker;
    }

    public FieldRange(FormFieldNode start, StyledNode body, FlaggedNode end)
    {
        startMarker = start;
        bodyNode = body;
        endMarker = end;
    }

    public final String toText(boolean start) {
        Flags info = new Flags();
        info.enabled = startMarker.getLayoutCache().isHidden();
        info.pending = !start;

        return TextExtractor3.collectTextFor(startMarker, false, getTailNode(), false, info);
    }

    public final void setPosition(int level)
    {
        // Keeps the level equality that parseInto checks on all nodes.
        startMarker.level = level;
        endMarker.level = level;
        if (bodyNode != null) {
            bodyNode.level = level;
        }
    }

    public final int measureLength() {
        String s;
        if (startMarker.getParentNode() != this.getTailNode().getParentNode()) {
            s = toText(true);
        } else {
            final boolean pending = startMarker.isDeleted();

            StringBuilder sb = new StringBuilder();
            int depth = 0;
            Node2 node = startMarker.getNextSibling();
            final CommentedRun end = getTailNode();
            while (node != null && node != end) {
                boolean broken = false;
                switch (node.getNodeType()) {
                case 21:
                    // Text is taken only outside nested fields, and deleted runs are taken only
                    // when the field start is itself a tracked deletion.
                    if (depth == 0 && (pending || !((TextSpan)node).isDeleted())) {
                        String str = node.getText();
                        if (str != null) {
                           sb.append(str);
                        }
                    }
                    break;
                case 22:
                    if (ReferenceLookup2.isNested(((FormFieldNode)node).level)) {
                        depth++;
                    } else if (startMarker.level != 67 && depth == 0) {
                        broken = true;
                    }
                    break;
                case 24:
                    if (ReferenceLookup2.isNested(((FlaggedNode)node).level)) {
                        depth--;
                    }
                    break;
                }
                if (broken) break;
                node = node.getNextSibling();
            }
            s = sb.toString();
        }

        return ReferenceLookup2.measure(s);
    }

    /**
     * Spreads each flag that is set on any of the nodes to the other nodes.
     */
    public final void mergeFlags()
    {
        boolean settings = startMarker.flagB || endMarker.flagB ||
                (bodyNode != null && bodyNode.flagB);

        startMarker.flagB =
            endMarker.flagB = settings;

        // If settings is false, bodyNode.flagB was already false because it fed the OR, so it only
        // needs raising here.
        if (bodyNode != null && settings) {
            bodyNode.flagB = true;
        }

        settings = startMarker.flagA || endMarker.flagA ||
            (bodyNode != null && bodyNode.flagA);

        startMarker.flagA =
            endMarker.flagA = settings;

        if (bodyNode != null) {
            bodyNode.flagA = settings;
        }
    }

    /**
     * Checks a complete range as parse does: every node shares the start marker's level, and the
     * end marker's outlined flag agrees with whether a body node exists.
     */
    public final void validate()
    {
        if (endMarker.level != startMarker.level || (bodyNode != null && bodyNode.level != startMarker.level)) {
            throw invalidState();
        }
        if (endMarker.outlined != (bodyNode != null)) throw invalidState();
    }

    /**
     * Removes all nodes of the range from their parents.
     */
    public final void unlinkAll()
    {
        // The null checks let a partly filled range be unlinked.
        if (startMarker != null) {
            startMarker.removeFromParent();
        }
        if (bodyNode != null) {
            bodyNode.removeFromParent();
        }
        if (endMarker != null) {
            endMarker.removeFromParent();
        }
    }
}
