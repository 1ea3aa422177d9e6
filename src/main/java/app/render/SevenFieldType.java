package app.render;

/**
 * Reports type code 7; unwrap returns a new instance, not this one.
 */
public final class SevenFieldType extends AbstractStyleFilter {
    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final BorderStyle unwrap() {
        return new SevenFieldType();
    }
}
