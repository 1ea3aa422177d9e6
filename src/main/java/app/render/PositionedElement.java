/*
 * Aligns an inner drawing within an outer area by changing the canvas transform in place. paint
 * copies direction into the canvas wrap mode, applies a 72/dpi factor and the user scale, shifts
 * by an amount that depends on alignment, and finally shifts by the fixed offset. copy, equals and
 * hashCode all use the same six fields.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.HashUtil;
import app.core.ImageShape;
import app.core.MathUtil;
import app.core.PageBox;
import app.core.Rect2;
import app.util.Helpers;

/**
 * A class for alignment of an inner painter with respect to the outer.
 */
public class PositionedElement implements Painter {

    /**
     * Treated as a 3 by 3 grid. alignment % 3 picks the horizontal rule: 0 gives no shift, 1 uses
     * the packed keys, 2 aligns the right edge. alignment / 3 picks the vertical rule in the same
     * way for the bottom edge. Values outside 0..8 make paint throw IllegalArgumentException.
     */
    public int alignment;
    public double offsetX;
    /**
     * The scales default to 1, so a new instance applies only the resolution factor.
     */
    public double scaleX = 1;
    public double offsetY;
    public double scaleY = 1;
    /**
     * Copied directly into canvas.wrapMode. Only values 0 to 3 are accepted; any other value makes
     * paint throw.
     */
    public int direction;

    /**
     * Every step changes canvas.getTransform() itself, so order matters: scaling first, then the
     * alignment shift, then the offset. Calling paint twice stacks the changes on the same
     * transform.
     */
    @Override
    public final void paint(ImageShape canvas, ShapeState surface, PageBox renderBox) {
        float outerY;
        switch (direction) {
            case 0:
                canvas.wrapMode = 0;
                break;

            case 1:
                canvas.wrapMode = 1;
                break;

            case 2:
                canvas.wrapMode = 2;
                break;

            case 3:
                canvas.wrapMode = 3;
                break;

            default:
                throw new IllegalArgumentException();
        }
        AffineTransform outerTransform = new AffineTransform();
        // 72 divided by the resolution: at 96 dpi this is 0.75, at 144 dpi 0.5.
        float scalerX = (float) (1.0 / renderBox.dpiX * 72.0);
        float scalerY = (float) (1.0 / renderBox.dpiY * 72.0);
        outerTransform.scale(scalerX, scalerY);
        outerTransform.scale((float) this.scaleX, (float) this.scaleY);
        canvas.getTransform().preConcatenate(outerTransform, 1);
        // outerWidth is reused below to hold the horizontal shift rather than a width.
        float outerWidth = renderBox.getRoundedWidth();
        float innerY = renderBox.getRoundedHeight();
        Rect2 innerBounds = new Rect2(0, 0, outerWidth, innerY);
        AffineTransform innerTransform = new AffineTransform();
        innerTransform.scale((float) this.scaleX, (float) this.scaleY);
        // The inner area after scaleX and scaleY are applied; its right and bottom edges drive the
        // end alignments.
        Rect2 generator = innerTransform.mapBounds(innerBounds);
        // alignKey and outerKey each pack two floats into one long. The horizontal part is the low
        // 32 bits read with Float.intBitsToFloat, and the vertical part is read with
        // DateParseHelper.highFloat.
        long alignKey = BrushWriter.centerPoint(generator);
        float matrixWidth = surface.matrix.width;
        float matrixHeight = surface.matrix.height;
        long outerKey = Helpers.toLong(matrixHeight, 2.0f, 0.0f, matrixWidth / 2.0f + 0.0f);

        switch (alignment) {
            case 0:
                outerWidth = 0;
                outerY = 0;
                break;

            case 1:
                outerWidth = Float.intBitsToFloat((int) outerKey) - Float.intBitsToFloat((int) alignKey);
                outerY = 0;
                break;

            case 2:
                // Shift that puts the inner area's right edge on the matrix width; with a width of
                // 500 and a right edge of 300, it is 200.
                outerWidth = matrixWidth + 0 - generator.getRight();
                outerY = 0;
                break;

            case 3:
                outerWidth = 0;
                outerY = DateParseHelper.highFloat(outerKey) - DateParseHelper.highFloat(alignKey);
                break;

            case 4:
                outerWidth = Float.intBitsToFloat((int) outerKey) - Float.intBitsToFloat((int) alignKey);
                outerY = DateParseHelper.highFloat(outerKey) - DateParseHelper.highFloat(alignKey);
                break;

            case 5:
                outerWidth = matrixWidth + 0 - generator.getRight();
                outerY = DateParseHelper.highFloat(outerKey) - DateParseHelper.highFloat(alignKey);
                break;

            case 6:
                outerWidth = 0;
                // Same rule for height: the shift that puts the inner bottom edge on matrixHeight.
                outerY = matrixHeight + 0 - generator.getBottom();
                break;

            case 7:
                outerWidth = Float.intBitsToFloat((int) outerKey) - Float.intBitsToFloat((int) alignKey);
                outerY = matrixHeight + 0 - generator.getBottom();
                break;

            case 8:
                outerWidth = matrixWidth + 0 - generator.getRight();
                outerY = matrixHeight + 0 - generator.getBottom();
                break;

            default:
                throw new IllegalArgumentException();
        }
        // Applied after the scaling already added, so the shift is combined with the scaled
        // transform.
        canvas.getTransform().preTranslate(outerWidth, outerY, 1);
        float tx = (float) this.offsetX;
        float ty = (float) this.offsetY;
        // The offset goes in through its own transform, last, after the alignment shift.
        AffineTransform offsetTransform = new AffineTransform();
        offsetTransform.preTranslate(tx, ty, 1);
        canvas.getTransform().preConcatenate(offsetTransform, 1);
    }

    @Override
    public final Painter copy() {
        PositionedElement clone = new PositionedElement();
        clone.alignment = this.alignment;
        clone.offsetX = this.offsetX;
        clone.scaleX = this.scaleX;
        clone.offsetY = this.offsetY;
        clone.scaleY = this.scaleY;
        clone.direction = this.direction;
        return clone;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!Strings.isSameClass(this, obj)) {
            return false;
        }
        PositionedElement other = (PositionedElement) obj;
        // Ints are compared exactly and doubles with MathUtil.isEqualDouble.
        return (other.alignment == this.alignment)
                && (other.direction == this.direction)
                && (MathUtil.isEqualDouble(other.offsetX, this.offsetX)
                && MathUtil.isEqualDouble(other.scaleX, this.scaleX))
                && (MathUtil.isEqualDouble(other.offsetY, this.offsetY) &&
                MathUtil.isEqualDouble(other.scaleY, this.scaleY));
    }

    @Override
    public int hashCode() {
        // XOR of alignment, direction and the hashed doubles, so swapping equal values between,
        // say, offsetX and offsetY gives the same hash.
        int i = this.alignment;
        i ^= HashUtil.hashDouble(this.offsetX);
        i ^= HashUtil.hashDouble(this.scaleX);
        i ^= HashUtil.hashDouble(this.offsetY);
        i ^= HashUtil.hashDouble(this.scaleY);
        return i ^ this.direction;
    }

}
