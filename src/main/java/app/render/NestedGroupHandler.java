package app.render;

/**
 * Reads the file table, {\*\filetbl {\file\fidN path} ...}: each \file group is read by its own
 * FidHandler, which registers the path under its \fid for the \subdocument references.
 */
public final class NestedGroupHandler extends ChartHandler {
    public NestedGroupHandler(RtfReader engine) {
        super(engine);
    }

    @Override
    public final ChartHandler createChild(PairValue2 kw) {
        return kw.value == 135 ? new FidHandler(this.engine) : null;
    }
}
