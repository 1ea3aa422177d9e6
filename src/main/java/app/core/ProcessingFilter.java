/*
 * ImageConverter that accepts only type codes 6 and 9 and passes 4 to its superclass.
 */
package app.core;

public final class ProcessingFilter extends ImageConverter {
    @Override
    public final boolean isSupportedType(int i) {
        return i == 6 || i == 9;
    }

    public ProcessingFilter(int i, GlyphRequest glyphRequest) {
        super(i, glyphRequest, 4);
    }
}
