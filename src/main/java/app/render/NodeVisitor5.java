/*
 * Abstract base whose subclasses act on a MessageListener through apply.
 */
package app.render;

public abstract class NodeVisitor5 {
    public abstract void apply(MessageListener listener);
}
