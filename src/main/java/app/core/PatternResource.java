/*
 * Colour type for the PDF /Pattern colour space. It has no components, and its prefix, suffix and
 * colour description are empty.
 */
package app.core;

public final class PatternResource extends ColorType {
    @Override
    public final String describe(DrColor drColor) {
        return "";
    }

    @Override
    public final int getComponentCount() {
        return 0;
    }

    @Override
    public final String getPrefix() {
        return "";
    }

    @Override
    public final String getName() {
        return "/Pattern";
    }

    @Override
    public final String getSuffix() {
        return "";
    }
}
