package app.render;

/**
 * A destination handler that can be handed the raw bytes that follow a \bin control word;
 * acceptsBinary tells whether it takes them. When it does not, the parser skips the groups around
 * the data instead.
 */
public abstract class BinaryAwareHandler extends ChartHandler {
    public boolean acceptsBinary;

    public BinaryAwareHandler(RtfReader engine) {
        super(engine);
    }
}
