/*
 * Straight line y = slope*x + intercept. A vertical line is flagged instead, and its x position is
 * stored in intercept. Points travel as a long whose low 32 bits hold the x float; the other
 * coordinate is read with DateParseHelper.highFloat and written with packFloats. Lines can be
 * built through two points, offset, intersected, made parallel or perpendicular, and tested
 * against points.
 */
package app.core;

public class Line {
    public float slope;
    public float intercept;
    public boolean vertical;

    public Line() {
    }

    /**
     * Builds the line through two packed points. When their x values are nearly equal it becomes
     * vertical rather than divide by a near-zero run. Example: (0,1) and (2,5) give slope
     * (1-5)/(0-2) = 2 and intercept 1 - 2*0 = 1.
     */
    public Line(final long n, final long n2) {
        if (DateParseHelper.nearlyEqual(Float.intBitsToFloat((int) n), Float.intBitsToFloat((int) n2))) {
            this.vertical = true;
            this.intercept = Float.intBitsToFloat((int) n);
            return;
        }
        this.slope = (DateParseHelper.highFloat(n) - DateParseHelper.highFloat(n2)) / (Float.intBitsToFloat((int) n) - Float.intBitsToFloat((int) n2));
        this.intercept = DateParseHelper.highFloat(n) - this.slope * Float.intBitsToFloat((int) n);
    }

    /**
     * With b true the second point is one unit to the right, giving a horizontal line. With b
     * false it is one unit up, giving a vertical line.
     */
    public static Line createBoundary(final long n, final boolean b) {
        return new Line(n, DateParseHelper.packFloats(Float.intBitsToFloat((int) n) + (b ? 1 : 0), DateParseHelper.highFloat(n) + (b ? 0 : 1)));
    }

    /**
     * True when both lines are vertical, or when neither is and their slopes are nearly equal.
     */
    public static boolean isParallel(final Line line, final Line line2) {
        return (line.vertical && line2.vertical) || (DateParseHelper.nearlyEqual(line.slope, line2.slope) && !line.vertical && !line2.vertical);
    }

    /**
     * The parallel test runs only when b is true; otherwise a point is always produced. In the
     * general case, y=2x+1 and y=-x+4 meet at x = (4-1)/(2+1) = 1, y = 3. The local named
     * intercept holds x and n holds y, and both are packed into array[0].
     */
    public static boolean intersect(final Line line, final Line line2, final long[] array, final boolean b) {
        if (!b || !isParallel(line, line2)) {
            final boolean vertical = line.vertical;
            float n;
            float intercept;
            if (vertical) {
                intercept = line.intercept;
                n = line2.valueAt(line.intercept);
            }
            else if (line2.vertical) {
                intercept = line2.intercept;
                n = line.valueAt(line2.intercept);
            }
            else {
                intercept = (line2.intercept - line.intercept) / (line.slope - line2.slope);
                n = line.slope * intercept + line.intercept;
            }
            array[0] = DateParseHelper.packFloats(intercept, n);
            return true;
        }
        return false;
    }

    /**
     * The vertical intercept is shifted by n / |cos(atan(slope))| so the perpendicular distance is
     * n. Slope 1 with n=1 shifts the intercept by about 1.414. Horizontal and vertical lines shift
     * by n directly, and for a vertical line that moves x.
     */
    public final Line offset(final float n) {
        float shift = n;
        if (this.slope != 0.0f) {
            shift = n / (float) Math.abs(Math.cos(Math.atan(this.slope)));
        }
        final Line line = new Line();
        line.vertical = this.vertical;
        line.slope = this.slope;
        line.intercept = this.intercept + shift;
        return line;
    }

    /**
     * Gives y at x; a vertical line returns its own x position instead.
     */
    public final float valueAt(final float n) {
        float value;
        if (this.vertical) {
            value = this.intercept;
        }
        else {
            value = this.slope * n + this.intercept;
        }
        return value;
    }

    /**
     * Moves the point along the line by distance and writes it to array[0]. Vertical lines go
     * through app.util.Helpers.toLongFloat. For a negative slope the sign is flipped, so a
     * positive distance heads toward smaller x and larger y. Otherwise it heads toward larger x.
     */
    public final void movePoint(final long n, final float distance, final long[] array) {
        if (this.vertical) {
            array[0] = app.util.Helpers.toLongFloat(n, distance, Float.intBitsToFloat((int) n));
            return;
        }
        float signedDistance = distance;
        if (this.slope < 0.0f) {
            signedDistance = distance * -1.0f;
        }
        final double atan = Math.atan(this.slope);
        array[0] = DateParseHelper.packFloats((float) (Math.cos(atan) * signedDistance + Float.intBitsToFloat((int) n)), (float) (Math.sin(atan) * signedDistance + DateParseHelper.highFloat(n)));
    }

    /**
     * Vertical lines compare x with nearlyEqual. Other lines accept the point when its y is within
     * 0.01 of the line's y at that x.
     */
    public final boolean contains(final long n) {
        return this.vertical ? DateParseHelper.nearlyEqual(Float.intBitsToFloat((int) n), this.intercept) : Math.abs(DateParseHelper.highFloat(n) - this.valueAt(Float.intBitsToFloat((int) n))) < 0.01;
    }

    /**
     * Keeps the slope and solves intercept = y - slope*x. Slope 2 through (1,5) gives intercept 3.
     */
    public final Line parallelThrough(final long n) {
        final Line line = new Line();
        if (this.vertical) {
            line.vertical = true;
            line.intercept = Float.intBitsToFloat((int) n);
        }
        else {
            line.slope = this.slope;
            line.intercept = DateParseHelper.highFloat(n) - this.slope * Float.intBitsToFloat((int) n);
        }
        return line;
    }

    /**
     * A vertical line yields a horizontal line through the point, and a horizontal line yields a
     * vertical one at the point's x. Otherwise the slope is -1/slope. The intercept passes through
     * (x, valueAt(x)) on this line, so the point's own y is not used. Slope 2, intercept 1 at x=1
     * gives slope -0.5, intercept 3.5.
     */
    public final Line perpendicularThrough(final long n) {
        final Line line = new Line();
        if (this.vertical) {
            return new Line(n, DateParseHelper.packFloats(Float.intBitsToFloat((int) n) + 1.0f, DateParseHelper.highFloat(n)));
        }
        if (this.slope == 0.0f) {
            line.vertical = true;
            line.intercept = Float.intBitsToFloat((int) n);
        }
        else {
            line.slope = -1.0f / this.slope;
            line.intercept = Float.intBitsToFloat((int) n) * (this.slope - line.slope) + this.intercept;
        }
        return line;
    }

    /**
     * For a vertical line, "above" means the point's x lies to the right of the line.
     */
    public final boolean isAbove(final long n) {
        return this.vertical ? (this.intercept < Float.intBitsToFloat((int) n)) : (this.valueAt(Float.intBitsToFloat((int) n)) < DateParseHelper.highFloat(n));
    }
}
