/*
 * Node of type 36 with empty text whose accept returns true without using the visitor. A null
 * document makes getDocument().currentNode its parent.
 */
package app.render;

public final class EmptyBlock extends Node2 {
    public EmptyBlock(Document3 document) {
        this.parent = document == null ? getDocument().currentNode : document;
    }

    @Override
    public final boolean accept(NodeVisitor4 visitor) {
        return true;
    }

    @Override
    public final int getNodeType() {
        return 36;
    }

    @Override
    public final String getText() {
        return "";
    }
}
