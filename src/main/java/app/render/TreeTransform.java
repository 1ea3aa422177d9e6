/*
 * Inserts text spans into a document tree. annotateTree walks a parent's children recursively and,
 * for some node types, inserts text next to a fixed anchor through appendText. A type-7 node may
 * get a tab, and a type-8 box with bottom spacing gets a tab. A type-21 text span gets a copy of
 * its text, styled as dop selects, plus an alternate carriage return when it closes the last
 * type-7 node of a section. insertSpace and wrapInBox are separate static helpers.
 */
package app.render;

public final class TreeTransform {
    public DocumentBuilder3 context;

    /**
     * Does nothing for a null node or one without a parent; otherwise puts a single-space span
     * next to x in its parent.
     */
    public static void insertSpace(Node2 x) {
        if (x == null || x.getParentNode() == null) {
            return;
        }
        ParentNode e = x.getParentNode();
        e.insertChild(new TextSpan(x.getDocument(), " "), x, false);
    }

    /**
     * Acts only when x's parent has node type 28, and returns null otherwise. A shallow copy of
     * that parent receives the children from its first child up to x's next sibling and is
     * inserted beside the parent in the grandparent. The same step then runs on the parent itself,
     * so it repeats up through nested type-28 ancestors, and the original parent is returned.
     */
    public static StructuredDocumentTag wrapInBox(Node2 x) {
        ParentNode e = x.getParentNode();
        if (e.getNodeType() != 28) {
            return null;
        }
        StructuredDocumentTag box = (StructuredDocumentTag) e.copy(false);
        box.moveRange(e.getFirstChild(), x.getNextSibling(), null);
        e.getParentNode().insertChild(box, e, false);
        wrapInBox(e);
        return (StructuredDocumentTag) e;
    }

    public final void annotateTree(ParentNode<?> e, int dop, Node2 anchor, CssStyle defVw) {
        for (Node2 x : e) {
            boolean processed = false;
            switch (x.getNodeType()) {
                case 7:
                    CellRef wc = (CellRef) x;
                    // A tab is inserted unless the node is first in its section or its previous
                    // logical node lies inside a type-28 ancestor.
                    if (!wc.isFirstInSection()) {
                        Node2 prev = (CellRef) wc.getPreviousLogicalNode();
                        processed = prev != null && prev.findAncestorOfType(28) != null;
                        if (!processed) {
                            appendText(ControlChars.tabChar, anchor, defVw);
                        }
                    }
                    break;
                case 8:
                    StyledBox vp = (StyledBox) x;
                    if (vp.hasBottomSpacing()) {
                        appendText(ControlChars.tabChar, anchor, defVw);
                    }
                    break;
                case 21:
                    TextSpan tpt = (TextSpan) x;
                    Node2 owner = tpt;
                    Document3 srcDoc = e.getDocument();
                    CssStyle vw = tpt.runProps;
                    CellRef crTrigger = null;
                    // dop 1 builds a fresh style from the span with indent -1. dop 0 clones the
                    // span into the target document and takes the clone's style. Any other value
                    // keeps the span's own runProps.
                    if (dop == 1) {
                        vw = ChartWriter.buildVwFromJs(tpt, 0);
                        vw.setIndent(-1);
                    } else if (dop == 0) {
                        DocumentCopier cm = new DocumentCopier(srcDoc, this.context.document, 1);
                        Node2 copy = cm.cloneNode(tpt, true, null);
                        cm.assignIds();
                        cm.clearPendingNames();
                        vw = ((TextSpan) copy).runProps;
                    }
                    appendText(tpt.text, anchor, vw);
                    // Climb while the span ends its parent, looking for the enclosing type-7 node
                    while (crTrigger == null && owner != null && owner.isLastChild()) {
                        owner = owner.getParentNode();
                        if (owner != null && owner.getNodeType() == 7) {
                            crTrigger = (CellRef) owner;
                        }
                    }
                    // An alternate carriage return follows only when the enclosing type-7 node is
                    // last in its section and sits inside a type-28 ancestor.
                    if (crTrigger != null && crTrigger.isLastInSection()) {
                        Node2 nextCtrlTok = crTrigger.findAncestorOfType(28);
                        boolean hasCtrlTok = nextCtrlTok != null;
                        if (hasCtrlTok) {
                            appendText(ControlChars.carriageReturnAlt, anchor, vw);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Recursion reaches every nested parent node, whichever case matched, with the default
            // style passed on unchanged.
            if (x instanceof ParentNode) {
                annotateTree((ParentNode) x, dop, anchor, defVw);
            }
        }
    }

    /**
     * The new span belongs to the builder's document and goes next to the anchor in its parent, so
     * the anchor must have a parent.
     */
    public final void appendText(String text, Node2 anchor, CssStyle vw) {
        ParentNode e = anchor.getParentNode();
        TextSpan typedText = new TextSpan(this.context.document, text, vw);
        e.insertChild(typedText, anchor, false);
    }

    public TreeTransform(DocumentBuilder3 context) {
        this.context = context;
    }

}
