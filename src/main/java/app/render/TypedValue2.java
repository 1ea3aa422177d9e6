package app.render;

/**
 * An IndexedRecord created with the value 1.<br>
 *
 * @see NodeValue
 */
public final class TypedValue2 extends IndexedRecord {

    public TypedValue2(String index) {
        // The record is always created with 1, whatever string is given.
        super(1);
    }

}
