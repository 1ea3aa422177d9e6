/*
 * Holds a width in twips along with kind, flags, indentLevel and bold and italic flags. The double
 * constructor converts points to twips through DateParseHelper.pointsToTwips, and getPoints
 * divides by 20 to get points back, so 240 twips give 12.0. copy makes a shallow clone, and sameAs
 * compares width, kind, flags, indentLevel and boldFlag.
 */
package app.render;

import app.core.DateParseHelper;

public class LengthMeasure implements Cloneable {
    public int width;
    public int kind;
    public int flags;
    public int indentLevel;
    public boolean boldFlag;
    public boolean italicFlag;

    public final LengthMeasure copy() {
        try {
            return (LengthMeasure) super.clone();
        } catch (CloneNotSupportedException cx) {
            throw new IllegalStateException(cx);
        }
    }

    public LengthMeasure() {
    }

    public LengthMeasure(double points, int kind, int flags) {
        this(DateParseHelper.pointsToTwips(points), kind, flags);
    }

    public LengthMeasure(int width, int kind, int flags) {
        this.width = width;
        this.kind = kind;
        this.flags = flags;
    }

    public double getPoints() {
        double points = this.width;
        points /= 20.0;
        return points;
    }

    public boolean isSpecial() {
        return kind == 7;
    }

    public final boolean sameAs(final LengthMeasure p) {
        return this.width == p.width &&
                this.kind == p.kind &&
                this.flags == p.flags &&
                this.indentLevel == p.indentLevel &&
                this.boldFlag == p.boldFlag;
    }

}
