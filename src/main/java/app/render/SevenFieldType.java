package app.render;

/**
 * Reports seven fields; unwrap returns a new instance, not this one.
 */
public final class SevenFieldType extends AbstractStyleFilter {
    @Override
    public final int getFieldCount() {
        return 7;
    }

    @Override
    public final BorderStyle unwrap() {
        return new SevenFieldType();
    }
}
