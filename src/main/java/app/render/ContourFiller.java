/*
 * Cuts a path shape into a repeating dash pattern along its length and appends one styled group
 * per drawn dash to output. visitPath must run first, since it sets closed, which visitShape reads
 * to decide whether a closing segment is measured. visitShape fills offsets with the points and
 * distances with the cumulative length at each point. It then walks the pattern, with widths
 * scaled by style.opacity, and builds either a dot (a full-circle arc) or a polyline dash for each
 * even entry. The per-shape arrays and totalLength are cleared at the end, so the next shape
 * starts from zero.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.ArcSegment;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.FourFieldTable;
import app.core.Line;
import app.core.LongList2;
import app.core.MathUtil2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.PathSmoother;
import app.core.ContainerFactory;
import app.core.StrokeStyle2;
import doc.util.Strings;
import java.util.ArrayList;

public final class ContourFiller extends AbstractRenderer {
    /**
     * Cumulative path length at each entry of offsets, parallel to it; distances[0] is 0.
     */
    public double[] distances;
    /**
     * Running length sum; visitShape expects it to be 0 on entry and resets it on exit.
     */
    public double totalLength;
    public StrokeStyle2 style;
    /**
     * Pattern lengths, cycled in order; must be non-empty, because widths[0] is read whenever the
     * path has positive length.
     */
    public float[] widths;
    public long[] offsets;
    public ArrayList output;
    /**
     * cornerType 2 together with pathType 2 draws dots, and pathType 0 draws line dashes; any
     * other combination stops at the first drawn entry with no output.
     */
    public int cornerType;
    public int pathType;
    public boolean closed;

    @Override
    public final void visitShape(PathShape shape) {
        LongList2 points = shape.points;
        // A closed shape gets one extra slot holding the first point again, so the closing segment
        // is measured like the others.
        this.offsets = new long[this.closed ? points.size + 1 : points.size];
        System.arraycopy(points.elements, 0, this.offsets, 0, points.size);
        if (this.closed && points.size > 0) {
            // The closing segment ends at the first point again.
            this.offsets[points.size] = points.elements[0];
        }
        this.distances = new double[this.offsets.length];
        if (this.distances.length > 0) {
            this.distances[0] = 0.0D;
        }

        // Open shapes measure indexes 1 to size-1; closed shapes also run index == size, with
        // nextIndex wrapped to 0. Example: closed points a, b, c give distances {0, ab, ab+bc,
        // ab+bc+ca}.
        for (int index = 1; index <= points.size && (this.closed || index != points.size); ++index) {
            int nextIndex = index;
            if (index == points.size) {
                nextIndex = 0;
            }

            int previousIndex = index - 1;
            double length = this.totalLength + (double) DateParseHelper.distance(points.get(previousIndex), points.get(nextIndex));
            this.totalLength = length;
            this.distances[index] = length;
        }

        double start = 0.0D;
        int widthIndex = 0;

        // Example: widths {4, 2}, opacity 1 and length 10 yield drawn [0,4], gap [4,6] and drawn
        // [6,10], the last end clamped from 12 to 10.
        while (start < this.totalLength) {
            double end = start + (double) (this.style.opacity * this.widths[widthIndex]);
            if (end > this.totalLength) {
                end = this.totalLength;
            }

            // Even entries of the pattern are drawn, odd ones are gaps.
            if (widthIndex % 2 == 0) {
                PathBuilder path = new PathBuilder();
                // Dot mode: the dot's diameter equals opacity, and its anchor is the point one
                // opacity-length past start.
                if (this.pathType == 2 && this.cornerType == 2) {
                    float dotSize = this.style.opacity;
                    long size = Strings.packSize(dotSize, dotSize);
                    double target = start + (double) this.style.opacity;
                    long point = this.offsets[0];
                    long previous;
                    double segmentEnd;
                    int index = 0;

                    // Finds the first offset whose cumulative distance reaches target. An exact
                    // hit uses that vertex alone; otherwise it uses the enclosing segment from
                    // index-1 to index. A target past the end falls back to the last point.
                    while (true) {
                        if (index >= this.offsets.length) {
                            point = this.offsets[this.offsets.length - 1];
                            previous = point;
                            segmentEnd = 0.0D;
                            break;
                        }

                        if (target > this.distances[index]) {
                            ++index;
                            continue;
                        }

                        if (target == this.distances[index]) {
                            point = this.offsets[index];
                            segmentEnd = this.distances[index];
                            previous = point;
                        } else {
                            point = this.offsets[index];
                            previous = this.offsets[index - 1];
                            segmentEnd = this.distances[index];
                        }
                        break;
                    }

                    // movePoint gets the distance target - segmentEnd, which is zero or negative,
                    // signed by direction. Direction is the sign of the high-float difference, or
                    // of the low-float difference when that is zero.
                    if (!DateParseHelper.isNearlyEqual(point, previous)) {
                        Line line = new Line(previous, point);
                        long[] moved = new long[1];
                        int direction = MathUtil2.sign(DateParseHelper.highFloat(point) - DateParseHelper.highFloat(previous));
                        if (direction == 0) {
                            direction = MathUtil2.sign(Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) previous));
                        }

                        line.movePoint(point, (float) (-segmentEnd + target) * direction, moved);
                        point = moved[0];
                    }

                    ArcSegment arc = new ArcSegment();
                    arc.startAngle = 0.0D;
                    arc.sweepAngle = 360.0D;
                    arc.size = size;
                    // The arc's center field gets the point shifted back by half the size on each
                    // axis: the width comes from the low bits of size and the height from
                    // unpackHeight.
                    arc.center = DateParseHelper.packFloats(Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) size) / 2.0F,
                            DateParseHelper.highFloat(point) - Strings.unpackHeight(size) / 2.0F);
                    FourFieldTable curves = arc.toCurves();
                    path = new PathBuilder();
                    path.closed = true;

                    // Each curve of the 360-degree arc becomes one segment of a closed path.
                    for (int curve = 0; curve < curves.size(); ++curve) {
                        path.add(new PackedVector4(curves, curve));
                    }
                } else {
                    // Any pathType other than 0 ends the pattern loop here and leaves no output
                    // for this shape.
                    if (this.pathType != 0) {
                        break;
                    }

                    LongList2 dash = new LongList2();
                    long previous = this.offsets[0];
                    long point = previous;
                    double segmentEnd = 0.0D;

                    // Pass 0 locates the point at start and pass 1 the point at end. During pass
                    // 1, each vertex strictly after start and before end is added first, so the
                    // dash follows the path's corners.
                    for (int pass = 0; pass < 2; ++pass) {
                        double target;
                        if (pass != 0) {
                            target = end;
                        } else {
                            target = start;
                        }

                        for (int index = 0; index < this.offsets.length; ++index) {
                            if (target > this.distances[index]) {
                                if (pass != 0 && start < this.distances[index]) {
                                    dash.add(this.offsets[index]);
                                }
                                continue;
                            }

                            if (target == this.distances[index]) {
                                previous = this.offsets[index];
                                segmentEnd = this.distances[index];
                                point = previous;
                            } else {
                                point = this.offsets[index];
                                previous = this.offsets[index - 1];
                                segmentEnd = this.distances[index];
                            }
                            break;
                        }

                        // A target exactly on a vertex, or a segment whose ends are nearly equal,
                        // adds the point itself; otherwise the point moved along the segment is
                        // added.
                        if (DateParseHelper.isNearlyEqual(point, previous)) {
                            dash.add(point);
                        } else {
                            Line line = new Line(previous, point);
                            long[] moved = new long[1];
                            int direction = MathUtil2.sign(DateParseHelper.highFloat(point) - DateParseHelper.highFloat(previous));
                            if (direction == 0) {
                                direction = MathUtil2.sign(Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) previous));
                            }
                            line.movePoint(point, (float) -direction * (float) (segmentEnd - target), moved);
                            dash.add(moved[0]);
                        }
                    }

                    path.add(new PathShape(dash, false));
                }

                ContainerNode2 group = new ContainerNode2(this.style);
                group.add(path);
                // The group is wrapped and given the style's brush as attributes; line dashes then
                // pass through PathSmoother before being appended.
                ContainerNode2 result = ContainerFactory.wrap(group, false);
                result.attributes = this.style.brush;
                if (this.pathType == 0) {
                    result = PathSmoother.applyToPath(result);
                }

                Strings.appendTo(this.output, result);
            }

            // Wraps the pattern index back to 0 after the last width.
            if (widthIndex == this.widths.length - 1) {
                widthIndex = 0;
            } else {
                ++widthIndex;
            }

            start = end;
        }

        // Clearing per-shape state here keeps totalLength from carrying into the next shape's
        // distances.
        this.offsets = null;
        this.distances = null;
        this.totalLength = 0.0D;
    }

    @Override
    public final void visitPath(PathBuilder path) {
        // Must run before visitShape for the same path, since closed decides the offset count and
        // the closing segment there.
        this.closed = path.closed;
    }
}
