/*
 * Declares a callback on two scalar properties and a terminal-state query, both left to
 * subclasses.
 */
package app.render;

public abstract class ChildPairVisitor
{
    public abstract void visitPair(final ScalarProperty first, final ScalarProperty second);

    public abstract boolean isTerminal();
}
