package app.render;

public abstract class ChartHandler extends Object {
    /**
     * The parent instance.
     */
    public RtfReader engine;

    /**
     * The same reader as engine, under the name most keyword handlers use.
     */
    public RtfReader context;

    public final void markDirty(TokenReader group) {
        // The group is closed first. The warning is then issued only when there is no reporter or
        // the reporter is inactive.
        group.closed = true;
        if (engine.reporter == null || !engine.reporter.isActive()) {
            engine.warnUnsupported(group.getString());
        }
    }

    public final ShapeContext getFrame() {
        return engine.tableWriter.getCurrent();
    }

    public final PairValue2 getCursor() {
        return getFrame().parseState;
    }

    /**
     * The keyword being handled, as getCursor gives it.
     */
    public final PairValue2 currentToken() {
        return getCursor();
    }

    public ChartHandler(RtfReader engine) {
        super();
        this.engine = engine;
        this.context = engine;
    }

    public void onBegin(TokenReader group) {
    }

    public void onEnd(TokenReader group) {
    }

    public ChartHandler createChild(PairValue2 kw) {
        // By default no child handler is created for a keyword.
        return null;
    }

    public void onUpdate(TokenReader group) {
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    public boolean isComplete() {
        // By default the handler never reports itself as complete.
        return false;
    }

    public void onFinish() {
    }

    /**
     * Ends the handler's group at once, as the parser does when the group's closing brace is read.
     */
    public final void close() {
        onFinish();
    }
}
