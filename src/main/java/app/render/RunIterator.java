package app.render;

/**
 * Walks the cell parts of a row part of a right-to-left table (Dispatcher.create) in reverse: the
 * parts that ResolvingCursor visits, from the last of them back to the first. The walk ends on the
 * first active part, where ResolvingCursor ends too.
 */
public final class RunIterator extends Dispatcher {
    /** The first active part of the row part; null when there is none. */
    public LayoutNode stop;

    public RunIterator(BlockLayoutNode node) {
        super(node);
    }

    @Override
    public final boolean isActive() {
        return isPaused() && ((BlockLayoutBox) listener).isVisibleFlag();
    }

    /**
     * The first call finds the active part and starts just before it (at the last part when there
     * is none); each later call steps back one part, and past the first part it moves to the
     * active part. Returns true while the current part is inactive.
     */
    @Override
    public final boolean isFinished() {
        if (!isPaused()) {
            LayoutNode part = ((BlockLayoutNode) context).firstChild;
            while (part != null && !((BlockLayoutBox) part).isVisibleFlag()) {
                part = part.getNextSibling();
            }
            stop = part;
            listener = part != null ? part.getPrevSibling() : ((BlockLayoutNode) context).lastChild;
            if (listener == null) {
                listener = stop;
            }
        } else if (!isActive()) {
            listener = listener.getPrevSibling();
            if (listener == null) {
                listener = stop;
            }
        }
        return isPaused() && !isActive();
    }

    @Override
    public final boolean isPaused() {
        return listener != null;
    }
}
