/*
 * A BaseOption subclass that always reports the format code 42.
 */
package app.render;

public class FixedSizeNode extends BaseOption {
    @Override
    public int getFormatCode() {
        return 42;
    }
}
