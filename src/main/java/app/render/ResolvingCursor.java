/*
 * Walks the children of a BlockLayoutNode using listener as the current child.
 */
package app.render;

public final class ResolvingCursor extends Dispatcher {

    public ResolvingCursor(BlockLayoutNode node) {
        super(node);
    }

    @Override
    public final boolean isActive() {
        return isPaused() && ((BlockLayoutBox) listener).isVisibleFlag();
    }

    @Override
    public final boolean isFinished() {
        // The first call starts at the first child; later calls move on only from a child that is
        // not visible, and the result is true when the new position is null or not visible.
        if (!isPaused()) {
            listener = (BlockLayoutBox) ((BlockLayoutNode) context).firstChild;
        } else if (!isActive()) {
            listener = listener.getNextSibling();
        }
        return !isActive();
    }

    @Override
    public final boolean isPaused() {
        return listener != null;
    }
}
