/*
 * Math symbol spec whose type code is always 14.
 */
package app.render;

public final class TypeCodeProvider extends MathSymbolSpec {
    @Override
    public final int getTypeCode() {
        return 14;
    }
}
