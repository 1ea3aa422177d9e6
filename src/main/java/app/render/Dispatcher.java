/*
 * Abstract cursor over a ParentNode2 context. create returns a RunIterator when the node's owner's
 * parent table box reports auto width, and a ResolvingCursor otherwise. The casts require the
 * owner to be a FlowBoxNode and its parent a TableLayoutBox.
 */
package app.render;

public abstract class Dispatcher {
    public ParentNode2 context;
    public LayoutNode listener;

    public static Dispatcher create(BlockLayoutNode node) {
        if (((TableLayoutBox)((FlowBoxNode)node.getOwner()).parent).isWidthAuto()) {
            return new RunIterator(node);
        }
        return new ResolvingCursor(node);
    }

    public Dispatcher(ParentNode2 context2) {
        this.context = context2;
    }

    public abstract boolean isActive();

    public abstract boolean isFinished();

    public abstract boolean isPaused();
}
