package app.render;

/**
 * Handles a destination that is not supported: the group is closed as soon as it begins, so its
 * content is skipped, and the destination is reported as unsupported.
 */
public final class UnsupportedControlHandler extends ChartHandler {
    public UnsupportedControlHandler(RtfReader engine) {
        super(engine);
    }

    @Override
    public final void onBegin(TokenReader group) {
        this.markDirty(group);
    }
}
