/*
 * Turns each figure of a path into offset outlines on both sides of its centre line. applyToPath
 * creates a smoother and lets the source drive onStart, visitSegments and onEnd, which fill a new
 * container. Each segment list is walked with a window of previous, current and next points. The
 * offset lines of neighbouring edges are intersected to place each outline point. Open figures are
 * widened by startWidth; closed figures get a near-zero width.
 */
package app.core;

import java.util.ArrayList;

public final class PathSmoother extends AbstractRenderer {
    public float startWidth;
    public PathBuilder state;
    public ContainerNode2 result;

    public static ContainerNode2 applyToPath(ContainerNode2 src) {
        var smoother = new PathSmoother();
        smoother.result = new ContainerNode2(src.properties);
        // startWidth is read from properties.opacity, as the code stands, and sets the full
        // outline width for open figures.
        smoother.startWidth = src.properties.opacity;
        src.applyTo(smoother);
        var path = smoother.result;
        // The returned container drops its properties and carries the source brush in attributes.
        path.properties = null;
        path.attributes = src.properties.brush;
        return path;
    }

    @Override
    public final void onStart(PathBuilder state) {
        // Each figure gets a fresh builder that copies only the closed flag. onEnd adds that
        // builder to result, so onStart must run before the segments.
        this.state = new PathBuilder();
        this.state.closed = state.closed;
    }

    @Override
    public final void onEnd(PathBuilder state) {
        result.add(this.state);
    }

    @Override
    public final void visitSegments(PathShape source) {
        PathBuilder state = this.state;
        boolean closed = state.closed;

        // Closed figures use 0.01, so their two outlines lie almost on the centre line.
        float lw = closed ? 0.01f : startWidth;

        // Outlines on both sides of the centre line.
        PathShape left = new PathShape();
        PathShape right = new PathShape();

        float w2 = 0.0f;
        long pre = 0L;
        long pt = 0L;
        long post = 0L;

        // In each pass pre, pt and post are the previous, current and next points. w2 is the
        // half-width of the incoming edge and w that of the outgoing edge.
        for (int j = 0; j < source.points.size; j++) {
            if (j == 0) {
                // An open figure reads index 1 here, so it needs at least two points. It mirrors
                // its second point to stand in before the first.
                if (closed) {
                    // get last point
                    pre = source.points.get(source.points.size - 1);
                } else {
                    // get 2nd point
                    pre = source.points.get(1);
                }
                pt = source.points.get(0);
            }

            // get next point (the previous one at the end of an open path)
            post = source.points
                    .get(j == source.points.size - 1 ? closed ? 0 : j - 1 : j + 1);

            // The sign from compareValues picks the side. Example: with lw 2 the half-width is 1,
            // so w is 1 or -1. The last point of an open figure uses its incoming edge, because
            // post is mirrored there.
            float w = (j == source.points.size - 1 && !closed ? compareValues(pre, pt)
                    : compareValues(pt, post))
                    * lw / 2.0f;

            if (j == 0) {
                w2 = compareValues(pre, pt) * lw / 2.0f;
            }

            Line sa = new Line(pt, post);
            Line sb = new Line(pre, pt);

            Line nla = sa.offset(w);
            Line nra = sa.offset(-w);

            long[] nl = new long[1];
            long[] nr = new long[1];
            // For parallel edges the offset lines cannot meet, so the outline point is taken on
            // the perpendicular through pt. Otherwise the offset lines of the incoming and
            // outgoing edges are intersected, which gives the mitred corner.
            if (Line.isParallel(sa, sb)) {
                Line p = sa.perpendicularThrough(pt);
                Line.intersect(p, nla, nl, false);
                Line.intersect(p, nra, nr, false);
            } else {
                Line nlb = sb.offset(w2);
                Line nrb = sb.offset(-w2);
                Line.intersect(nlb, nla, nl, false);
                Line.intersect(nrb, nra, nr, false);
            }

            left.points.add(nl[0]);
            right.points.add(nr[0]);

            // Slides the window so that the next pass starts at the next point and reuses this
            // edge's width.
            w2 = w;
            pre = pt;
            pt = post;
        }

        ArrayList<PathShape> segs = new ArrayList<>();

        // A closed path keeps left and right as two outlines. An open path appends right, reversed,
        // after left to form one outline.
        if (closed) {
            segs.add(left);

            segs.size();
            right.points.trimToSize();
            segs.add(right);
        } else {
            right.points.trimToSize();
            // Walking right backwards after left returns along the other side, which closes the
            // outline into one loop.
            for (int k = right.points.size - 1; k >= 0; k--) {
                left.points.add(right.points.get(k));
            }
            segs.add(left);
        }

        segs.size();

        for (PathShape seg : segs) {
            state.add(seg);
        }
    }

    // Orders two packed points by their low float, then by their high float;
    // the sign picks the side of the offset.
    public static int compareValues(long p1, long p2) {
        // Example: low floats 1.0 and 2.0 give 1, and swapped they give -1. With equal low floats
        // the result is -1 only when p1's high float is smaller, so identical points give 1.
        return !(Float.intBitsToFloat((int) p1) > Float.intBitsToFloat((int) p2)
                ||
                (Float.intBitsToFloat((int) p1) == Float.intBitsToFloat((int) p2)
                        && DateParseHelper
                        .highFloat(p1) < DateParseHelper.highFloat(p2)))
                ? 1
                : -1;
    }
}
