package app.core;

/**
 * The properties of one style attribute of the HTML page writer, in the order they are added.
 * Positions and sizes are given in points and written in CSS pixels, 96 to the inch.
 */
public final class CssStyle {
    public StringBuilder buffer = new StringBuilder();

    public final void add(String name, String value) {
        this.buffer.append(name).append(':').append(value).append(';');
    }

    public final void addInt(String name, int value, String unit) {
        this.add(name, value + unit);
    }

    public final void addFloat(String name, float value, String unit) {
        this.add(name, formatUnit(value, unit));
    }

    /**
     * left and top from a point packed as x in the low and y in the high 32 bits.
     */
    public final void setPosition(long point) {
        this.addInt("left", toPixels(Float.intBitsToFloat((int) point)), "px");
        this.addInt("top", toPixels(Float.intBitsToFloat((int) (point >>> 32))), "px");
    }

    /**
     * width and height from a size packed as width in the low and height in the high 32 bits.
     */
    public final void setSize(long size) {
        this.addInt("width", toPixels(Float.intBitsToFloat((int) size)), "px");
        this.addInt("height", toPixels(Float.intBitsToFloat((int) (size >>> 32))), "px");
    }

    public final void setClip(Rect2 bounds) {
        this.add("clip", "rect(" + toPixels(bounds.top) + "px, " + toPixels(bounds.left + bounds.width) + "px, "
                + toPixels(bounds.top + bounds.height) + "px, " + toPixels(bounds.left) + "px)");
    }

    /**
     * The matrix maps from the element's own coordinates, so it applies about the top left corner.
     */
    public final void setTransform(AffineTransform matrix) {
        this.add("transform", "matrix(" + formatUnit(matrix.scaleX, "") + "," + formatUnit(matrix.skewY, "") + ","
                + formatUnit(matrix.skewX, "") + "," + formatUnit(matrix.scaleY, "") + ","
                + formatUnit(matrix.translateX * 96.0F / 72.0F, "") + "," + formatUnit(matrix.translateY * 96.0F / 72.0F, "") + ")");
        this.add("transform-origin", "0 0");
    }

    @Override
    public final String toString() {
        return this.buffer.toString();
    }

    public static String formatUnit(float value, String unit) {
        return CssWriter.formatLength(value, unit);
    }

    public static int toPixels(float points) {
        return MathUtil.toInt(points * 96.0F / 72.0F);
    }
}
