/*
 * Option type whose format code is the fixed value 47.
 */
package app.render;

public class SaveFormatOptions2 extends BaseOption {
    @Override
    public int getFormatCode() {
        return 47;
    }
}
