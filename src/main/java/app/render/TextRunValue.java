package app.render;

/**
 * A whole-number field result, such as a count of the document's statistics or a page number.
 */
public final class TextRunValue extends NumericValue {
    public TextRunValue(int value) {
        super(value);
    }
}
