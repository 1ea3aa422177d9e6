package app.render;

import app.core.DrColor;

public final class ColorResolver {
    public TextSegment docInfo;
    public LineSplitter cache = null;
    public TransformStack fontTable;

    /**
     * Attribute 450 must be a non-null DrColor. A transparent value falls back to a blend of the
     * style's color source.
     */
    public final DrColor resolveColor(StyleWrapper style) {
        DrColor color = (DrColor) style.getAttribute(450);
        if (color.isTransparent()) {
            color = this.fontTable.blendColor(style.getColorSource());
        }

        return color;
    }

    public ColorResolver(TransformStack fontTable) {
        this.fontTable = fontTable;
    }
}
