/*
 * Holds four double coefficients and derives an adjusted rectangle from them, with copying and
 * value equality on top. transformPoint moves each edge of the input by a multiple of its width or
 * height. isValid reports whether every coefficient counts as zero. equals and hashCode read the
 * same four public mutable fields, so an instance used as a hash key must not be changed
 * afterwards.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import app.core.Rect2;
import doc.util.Strings;

public class AffineTransform {
    public double scaleX;
    public double shearY;
    public double shearX;
    public double scaleY;

    /**
     * Builds the result from four values, each narrowed to float: x plus shearX times width, y
     * plus scaleY times height, getRight minus scaleX times width, and getBottom minus shearY
     * times height; for x = 10, width = 100 and shearX = 0.1 the first value is 10 + 10 = 20.
     */
    public final Rect2 transformPoint(Rect2 rect) {
        float width = rect.width;
        float height = rect.height;
        double x = rect.x;
        float left = (float) (this.shearX * (double) width + x);
        double right = rect.getRight();
        double y = rect.y;
        double bottom = rect.getBottom();

        return Rect2.of(
                left,
                (float) (this.scaleY * (double) height + y),
                (float) (right - (double) width * this.scaleX),
                (float) (bottom - (double) height * this.shearY)
        );
    }

    public AffineTransform() {
    }

    /**
     * Parameters come in the order shearX, scaleY, scaleX, shearY, which is not the field
     * declaration order, so callers must follow this order.
     */
    public AffineTransform(double shearX, double scaleY, double scaleX, double shearY) {
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Returns true only when all four coefficients pass MathUtil.isZero.
     */
    public final boolean isValid() {
        return MathUtil.isZero(this.shearY) && MathUtil.isZero(this.scaleY) && MathUtil.isZero(this.shearX) && MathUtil.isZero(this.scaleX);
    }

    public final AffineTransform copy() {
        AffineTransform copy = new AffineTransform();
        copy.scaleY = this.scaleY;
        copy.shearY = this.shearY;
        copy.shearX = this.shearX;
        copy.scaleX = this.scaleX;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (Strings.referenceEquals(null, o)) {
            result = false;
        } else if (Strings.referenceEquals(this, o)) {
            result = true;
        } else if (o.getClass() != AffineTransform.class) {
            result = false;
        } else {
            AffineTransform other = (AffineTransform) o;
            if (Strings.referenceEquals(this, other)) {
                result = true;
            } else {
                result = Strings.doublesEqual(other.shearY, this.shearY) && Strings.doublesEqual(other.shearX, this.shearX) && Strings.doublesEqual(other.scaleX, this.scaleX) && Strings.doublesEqual(other.scaleY, this.scaleY);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Folds the field hashes in the order shearY, shearX, scaleX, scaleY, multiplying the
        // running value by 397 before each XOR, over the same fields that equals compares.
        int result = HashUtil.hashDouble(this.shearY);
        result = (result * 397 ^ HashUtil.hashDouble(this.shearX)) * 397 ^ HashUtil.hashDouble(this.scaleX);
        return result * 397 ^ HashUtil.hashDouble(this.scaleY);
    }
}
