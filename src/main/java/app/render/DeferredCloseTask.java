/*
 * Runs a layout update on its Document2 at most once: the first reset updates layout when the
 * target has none or forceClose is set, and marks the task done either way.
 */
package app.render;

public final class DeferredCloseTask implements Resettable {
    public Document2 target;
    public boolean done;
    public boolean forceClose;

    public DeferredCloseTask(Document2 document) {
        target = document;
        forceClose = true;
    }

    public DeferredCloseTask(Document2 document, boolean forceClose) {
        target = document;
        this.forceClose = forceClose;
    }

    @Override
    public final Object getValue()
    {
        return DeferredCloseTask.class;
    }

    @Override
    public final void reset()
    {
        if (done)
            return;
        if ( (!target.hasLayout()) || (forceClose) )
            target.updateLayout();
        done = true;
    }
}
