/*
 * Copyable node carrying a single span count.
 */
package app.render;

public final class RowSpan extends CopyableNode3{
    public int span;
}
