/*
 * Copies each attribute type in TAG_TYPES from source to destination, then removes attribute 130
 * from the source.
 */
package app.render;

public final class StyleEmitter extends DocumentPropertyCopier {
    public StyleEmitter(StyledRun2 owner) {
        super(owner);
    }

    @Override
    public final void copyProperties(CssStyle src, CssStyle dst) {
        int[] tagTypes = TAG_TYPES;
        for (int tagType : tagTypes) {
            dst.copyAttribute(tagType, src, false);
        }

        src.remove(130);
    }
}
