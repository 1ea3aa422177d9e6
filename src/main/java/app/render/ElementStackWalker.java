package app.render;

import app.core.ReverseStack;

/**
 * Keeps a stack of table frames and receives callbacks for tables and rows.
 */
public abstract class ElementStackWalker {
    public boolean enabled;

    /**
     * Stack of {@link TableLayout5} frames of the enclosing tables.
     */
    public ReverseStack stack;

    public ElementStackWalker(boolean enabled) {
        this.enabled = enabled;
        stack = new ReverseStack();
    }

    /**
     * Pushes a frame for the parent table of the given sprite and advances that frame
     * to the row of the sprite.
     */
    public final void popUntil(RowNode sprite) {
        // Assumes the sprite has a parent table.
        sprite.getParentSprite();
        Table table = sprite.getParentSprite();
        TableLayout5 frame = new TableLayout5(table, true);
        // The frame is pushed before the search, so it stays on the stack even when no row
        // matches.
        stack.push(frame);
        frame.rowCursor = 0;
        // Stops at the row holding the sprite; if none matches, the frame ends up past the last
        // row.
        while (frame.currentRow() != null && frame.currentRow().row != sprite)
            frame.nextRow();
        frame.currentRow();
    }

    /**
     * Returns true iff the walker has at least one frame in its stack.
     */
    public final boolean hasFrame() {
        return stack.size() != 0;
    }

    /**
     * Returns the frame on top of the stack.
     */
    public final TableLayout5 peekFrame() {
        stack.size();
        return (TableLayout5) stack.peek();
    }

    public abstract void onOpen(Table table);

    public abstract void onClose(Table table);

    public abstract void onEnter(RowNode sprite);

    public abstract void onLeave(RowNode sprite);

    public abstract void onBegin();

    public abstract void onEnd();
}
