/*
 * Value object for a shape: position, three Duration sizes, x and y scale, wrap type, fill and
 * visibility, with type id 6. The defaults are zero sizes, wrap type 7, a scale of 1 and visible.
 * equals and hashCode cover the same fields. Doubles go through MathUtil and HashUtil, and the
 * object fields through Strings.areEqual. isIdentity passes the position, the sizes in minutes and
 * the scales to MathUtil.isIdentity.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public class ShapeProperties4 extends AbstractValue {
    public double x;
    public double y;
    public Duration width;
    public int wrapType;
    public Duration height;
    public Duration depth;
    public double scaleX;
    public double scaleY;
    public FillStyle fill;

    public boolean visible;

    public ShapeProperties4() {
        width = new Duration(0.0);
        wrapType = 7;
        height = new Duration(0.0);
        depth = new Duration(0.0);
        scaleX = 1;
        scaleY = 1;
        visible = true;
    }

    @Override
    public final int getTypeId() {
        return 6;
    }

    @Override
    public int hashCode() {
        int r = getTypeId();
        // fill may be null and is hashed only when present.
        if (fill != null) r ^= fill.hashCode();
        // The durations are hashed by their millis field, while isIdentity reads them with
        // getMinutes.
        return r ^ HashUtil.hashDouble(x) ^ HashUtil.hashDouble(width.millis) ^ HashUtil.hashDouble(y)
                ^ wrapType ^ HashUtil.hashDouble(height.millis) ^ HashUtil.hashDouble(depth.millis) ^ HashUtil.hashDouble(scaleX)
                ^ HashUtil.hashDouble(scaleY) ^ HashUtil.hashBoolean(visible);
    }

    public final boolean isIdentity() {
        return MathUtil.isIdentity(x, this.width.getMinutes(), y,
                this.height.getMinutes(), this.depth.getMinutes(), scaleX, scaleY);
    }

    @Override
    public boolean equals(Object object) {
        // The cast below throws unless super.equals has already returned false for objects that
        // are not ShapeProperties4.
        if (!super.equals(object)) return false;

        ShapeProperties4 other = (ShapeProperties4) object;
        return other.visible == this.visible
                && other.wrapType == this.wrapType
                && MathUtil.isEqualDouble(other.x, this.x)
                && MathUtil.isEqualDouble(other.y, this.y)
                && MathUtil.isEqualDouble(other.scaleX, this.scaleX)
                && MathUtil.isEqualDouble(other.scaleY, this.scaleY)
                && Strings.areEqual(other.fill, this.fill)
                && Strings.areEqual(other.width, this.width)
                && Strings.areEqual(other.height, this.height)
                && Strings.areEqual(other.depth, this.depth);
    }
}
