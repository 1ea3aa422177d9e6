package app.render;

/**
 * The entity picker type of a structured document tag; it holds no data of its own.
 */
public final class ZeroWidthRun extends TypeBase {
    @Override
    public final int getType() {
        return 15;
    }
}
