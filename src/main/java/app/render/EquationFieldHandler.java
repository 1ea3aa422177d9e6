package app.render;

import java.util.ArrayList;

/**
 * Puts the EQ fields and plain texts that stand for phonetic guides into the document while it
 * is saved to a format without them. Every node it inserts is kept, so that the saver takes them
 * all out again once the document is written.
 */
public final class EquationFieldHandler {
    public DocumentSaver2 saver;
    public WriteContext context;
    public ArrayList insertedNodes = new ArrayList();

    public EquationFieldHandler(DocumentSaver2 saver, WriteContext context) {
        this.saver = saver;
        this.context = context;
    }

    /**
     * Inserts the node right after the reference node, in the reference node's parent.
     */
    public final void insertAfter(Node2 node, Node2 reference) {
        reference.getParentNode().insertChild(node, reference, true);
        this.insertedNodes.add(node);
    }
}
