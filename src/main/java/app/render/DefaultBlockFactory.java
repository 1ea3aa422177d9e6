package app.render;

/**
 * unwrap() returns a new instance each call, and the type code is fixed at 16.
 */
public final class DefaultBlockFactory
extends AbstractStyleFilter {
    @Override
    public final BorderStyle unwrap() {
        return new DefaultBlockFactory();
    }

    @Override
    public final int getType() {
        return 16;
    }
}
