/*
 * A value object of placement settings: Duration offsets, margin and spacing, double origins,
 * size, scales, rotation and skew, a kind code and a visibility flag. The constructor gives each
 * Duration field its own object, which hashCode, isAllZero and equals then read directly.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;
public class MatrixState extends AbstractValue
{
    public Duration    offsetX;
    public double    originX;
    public Duration    offsetY;
    public double    originY;
    public double    width;
    public double    height;
    public double    scaleX;
    public double    scaleY;
    public double    rotation;
    public double    skew;
    public Duration    margin;
    public int       kind;
    public Duration    spacing;
    public boolean   visible;
    
    /**
     * Both scales, rotation and skew start at 1.0, and kind starts at 7, the same value getTypeId
     * returns.
     */
    public MatrixState() {
        this.offsetX = new Duration();
        this.kind = 7;
        this.offsetY = new Duration();
        this.spacing = new Duration();
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.visible = true;
        this.rotation = 1.0;
        this.skew = 1.0;
        this.margin = new Duration(5400000.0);
    }
    
    
    
    @Override
    public final int getTypeId() {
        return 7;
    }
    
    /**
     * XORs the type id with the hashed doubles and each Duration's millis; visible and kind are
     * left out, so instances differing only there hash alike while equals still tells them apart.
     */
    @Override
    public int hashCode() {
        return this.getTypeId() ^ HashUtil.hashDouble(this.originX) ^ HashUtil.hashDouble(this.offsetX.millis) ^ HashUtil.hashDouble(this.originY) ^ HashUtil.hashDouble(this.offsetY.millis) ^ HashUtil.hashDouble(this.spacing.millis) ^ HashUtil.hashDouble(this.scaleX) ^ HashUtil.hashDouble(this.scaleY) ^ HashUtil.hashDouble(this.width) ^ HashUtil.hashDouble(this.rotation) ^ HashUtil.hashDouble(this.skew) ^ HashUtil.hashDouble(this.height) ^ HashUtil.hashDouble(this.margin.millis);
    }
    
    /**
     * Reads the Durations as minutes, where hashCode reads millis, and ignores visible and kind. A
     * newly built instance is not all zero, since its scales, rotation and skew are 1.0.
     */
    public final boolean isAllZero() {
        return MathUtil.allZero(this.originX, this.offsetX.getMinutes(), this.originY, this.offsetY.getMinutes(), this.spacing.getMinutes(), this.scaleX, this.scaleY, this.width, this.rotation, this.skew, this.height, this.margin.getMinutes());
    }
    
    @Override
    public boolean equals(final Object o) {
        // The cast below takes o to be a MatrixState whenever the parent's equals has accepted it.
        if (!super.equals(o)) {
            return false;
        }
        final MatrixState other = (MatrixState)o;
        return other.visible == this.visible && other.kind == this.kind && MathUtil.isEqualDouble(other.originX, this.originX) && MathUtil.isEqualDouble(other.originY, this.originY) && MathUtil.isEqualDouble(other.scaleX, this.scaleX) && MathUtil.isEqualDouble(other.scaleY, this.scaleY) && MathUtil.isEqualDouble(other.width, this.width) && MathUtil.isEqualDouble(other.rotation, this.rotation) && MathUtil.isEqualDouble(other.skew, this.skew) && MathUtil.isEqualDouble(other.height, this.height) && Strings.areEqual(other.offsetX, this.offsetX) && Strings.areEqual(other.margin, this.margin) && Strings.areEqual(other.offsetY, this.offsetY) && Strings.areEqual(other.spacing, this.spacing);
    }

}
