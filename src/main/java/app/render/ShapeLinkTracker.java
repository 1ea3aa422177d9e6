/*
 * Finds the chain of StructuredDocumentTag ancestors above the content that a layout box ends
 * with, and mirrors such chains as nested containers on the page renderer's transform stack. For
 * the same list, skipItems closes as many containers as pushAll opens.
 */
package app.render;

import app.core.IndexedNode;
import java.util.ArrayList;
import java.util.List;

public final class ShapeLinkTracker {
    public PageRenderer reader;
    public int depth;

    public ShapeLinkTracker(final PageRenderer reader) {
        this.reader = reader;
    }

    public static List collectSubtrees(final LayoutNode5 n) {
        final BreakElement textAnnotation;

        // Only types 32, 4, 8 and 16 have a closing break element; any other type yields null.
        switch (n.getLayoutType()) {
            case 32: {
                textAnnotation = (BreakElement) ((FloaterTextNode) n).lastChild;
                break;
            }
            case 4:
            case 8:
            case 16: {
                // follow the containers until a row box is reached
                LayoutNode5 row;
                for (row = n; row.getLayoutType() != 32; row = ((ContainerNode) row).lastChild) {
                }
                textAnnotation = (BreakElement) ((FloaterTextNode) row).lastChild;
                break;
            }
            default: {
                textAnnotation = null;
                break;
            }
        }

        if (textAnnotation == null) {
            return null;
        }
        // A break without a source node also yields null.
        final Node2 source = textAnnotation.breakSource;
        if (source == null) {
            return null;
        }
        Node2 node;
        // Types 4, 8 and 16 climb from the source to an ancestor of type 5, 6 or 7 respectively;
        // other types start at the source itself.
        switch (n.getLayoutType()) {
            case 4: {
                node = source.findAncestorOfType(5);
                break;
            }
            case 8: {
                node = source.findAncestorOfType(6);
                break;
            }
            case 16: {
                node = source.findAncestorOfType(7);
                break;
            }
            default: {
                node = source;
                break;
            }
        }

        if (node == null) {
            return null;
        }
        final ArrayList list = new ArrayList();
        // Collects consecutive StructuredDocumentTag ancestors nearest first and stops at the
        // first parent of another kind or null. Example: tag parents A then B, followed by another
        // node type, give [A, B]. An empty result is returned as null.
        Node2 parentNode = node.getParentNode();
        if (!StructuredDocumentTag.class.isInstance(parentNode)) {
            parentNode = null;
        }

        while (parentNode != null) {
            list.add(parentNode);
            list.size();
            parentNode = parentNode.getParentNode();
            if (!StructuredDocumentTag.class.isInstance(parentNode)) {
                parentNode = null;
            }
        }
        return (list.size() > 0) ? list : null;
    }

    /**
     * Saves the current container, adds a new IndexedNode under it and makes that node current.
     */
    public final void pushSegment(final Node2 content) {
        final IndexedNode indexedNode = new IndexedNode(65536);
        final TransformStack state = this.reader.transformStack;
        state.savedStack.push(state.current);
        state.current.addChild(indexedNode);
        state.current = indexedNode;
    }

    public final void popLevels(final int n) {
        for (int i = 0; i < n; ++i) {
            this.reader.transformStack.endContainer();
        }
        // depth falls by the number of containers closed.
        this.depth -= n;
    }

    public final void skipItems(final List list) {
        if (list != null) {
            for (int size = list.size(), i = 0; i < size; ++i) {
                this.reader.transformStack.endContainer();
            }
        }
    }

    public final void pushAll(final List list) {
        if (list == null) {
            return;
        }
        // Walks from the end so the farthest ancestor is opened first and the nearest ends up
        // innermost.
        for (int i = list.size() - 1; i >= 0; --i) {
            this.pushSegment((Node2) list.get(i));
        }
    }
}
