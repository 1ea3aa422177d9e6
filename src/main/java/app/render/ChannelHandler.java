/*
 * Base for handlers attached to a LayoutNode5 parent. The context, options and session are all
 * reached from getLocalResult, through its owner and then that owner's column layout or options.
 * The base getLocalResult returns null, so a subclass must override it before getContext,
 * getOptions or getSession can be called. forward passes a message pair up to the parent and drops
 * it when no parent is set.
 */
package app.render;

public abstract class ChannelHandler {
    public LayoutNode5 parent;

    public final RunProperties2 getSession() {
        // The cast requires the column layout's style to be a RunProperties2.
        return (RunProperties2) getContext().getColumnLayout().style;
    }

    public FrameContext getContext() {
        return getLocalResult().owner;
    }

    public void handle(AbstractLayoutNode node) {
    }

    /**
     * The base rejects asynchronous messages; handlers that accept them must override this.
     */
    public void handleAsync(ErrorInfo info) {
        throw new UnsupportedOperationException("Async message not handled.");
    }

    public void setParent(LayoutNode5 parent2) {
        this.parent = parent2;
    }

    public void forward(Object message, ErrorInfo message2) {
        if (getParent() != null) {
            getParent().forward(message, message2);
        }
    }

    public abstract boolean isAttached();

    public abstract void setEnabled(boolean ulayoutcontainer);

    public RenderOptions2 getOptions() {
        return getContext().getOptions();
    }

    public LayoutNode5 getParent() {
        return this.parent;
    }

    public AbstractLayoutNode getLocalResult() {
        return null;
    }

    /**
     * The story the node is laid out in, whose kind decides the spacing rules of its lines.
     */
    public final AbstractLayoutNode getPageSetup() {
        return getLocalResult();
    }
}
