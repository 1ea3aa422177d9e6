/*
 * Implements the pair visitor with a visit that ignores both nodes.
 */
package app.render;

public final class EmptyChangeListener implements PairVisitor {

    @Override
    public final void visit(Node2 o, Node2 attributes) {

    }
}
