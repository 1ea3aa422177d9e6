/*
 * Computes the bounding rectangle of a drawing by visiting its operations and merging each shape's
 * box into one accumulated rectangle. Group, stroke-width and layer visits push a clip rectangle
 * and an affine transform onto parallel stacks. includeBounds widens each box by the current half
 * stroke width, clips and transforms it level by level outward, then unions it in. Push and pop
 * calls must pair: visitBeginGroup with visitEndGroup, and visitStrokeWidth with visitClip, which
 * also drops the stroke width. computeBounds resets the result and drives one traversal.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public class BoundsCalculator extends AbstractRenderer {
    /**
     * Running union of visited boxes; it is Rect2.EMPTY until the first box after a reset.
     */
    public Rect2 bounds = Rect2.EMPTY;
    /**
     * Stack of half stroke widths; only the top entry inflates boxes.
     */
    public FloatList strokeWidths = new FloatList();
    public ArrayList transforms = new ArrayList();
    /**
     * Clip rectangle for each pushed level, kept in step with transforms; EMPTY means that level
     * has no clip.
     */
    public ObjectList boundsStack = new ObjectList();
    /**
     * Number of pushed levels; depth - 1 indexes the top of boundsStack and transforms.
     */
    public int depth = 0;
    /**
     * False after computeBounds resets, so the first included box replaces bounds instead of being
     * unioned.
     */
    public boolean hasBounds = false;
    /**
     * Created on the first cubic curve and then reused, with its root count reset for each curve.
     */
    public CurveSolver curveSolver = null;

    public BoundsCalculator() {
    }

    /**
     * Drops the top clip rectangle and the top transform together and lowers depth, undoing one
     * pushTransform.
     */
    public final void popState() {
        int i = this.depth;
        if (i > 0) {
            ObjectList objectList = this.boundsStack;
            int index = i - 1;
            Strings.checkIndex(index, objectList.size - 1, "index");
            int newSize = objectList.size - 1;
            objectList.size = newSize;
            // With index at depth - 1 and depth entries on the stack, this is the last entry, so
            // no shift happens; the freed slot is then nulled.
            if (index < newSize) {
                Rect2[] rect2Arr = objectList.elements;
                System.arraycopy(rect2Arr, index + 1, rect2Arr, index, newSize - index);
            }
            objectList.elements[objectList.size] = null;
        }
        int currentDepth = this.depth;
        if (currentDepth > 0) {
            this.transforms.remove(currentDepth - 1);
        }
        this.depth--;
    }

    /**
     * Maps a box from the current level's coordinates out to the outermost ones and merges it into
     * bounds.
     */
    public final void includeBounds(Rect2 rect2) {
        FloatList floatList = this.strokeWidths;
        int i = floatList.size;
        // The top width is passed as both inflate amounts; for example, a stroke property of 4 is
        // pushed as 2 by visitStrokeWidth and inflates by 2 here.
        if (i > 0) {
            float f = floatList.get(i - 1);
            rect2 = Rect2.inflate(rect2, f, f);
        }
        // Innermost level first: each level clips the box in its own coordinates, then its
        // transform carries the box out to the parent level.
        for (int level = this.depth - 1; level >= 0; level--) {
            Rect2 rect22 = this.boundsStack.get(level);
            if (!Rect2.areEqual(rect22, Rect2.EMPTY)) {
                rect2 = Rect2.intersect(rect2, rect22);
            }
            rect2 = DateParseHelper.applyTransform(rect2, (AffineTransform) this.transforms.get(level));
        }
        if (this.hasBounds) {
            Rect2 rect23 = this.bounds;
            Rect2 rect24 = Rect2.EMPTY;
            // An EMPTY running box is replaced, an EMPTY new box is skipped, and otherwise the two
            // are unioned.
            if (Rect2.areEqual(rect23, rect24)) {
                this.bounds = rect2;
                return;
            } else if (Rect2.areEqual(rect2, rect24)) {
                return;
            } else {
                this.bounds = Rect2.union(this.bounds, rect2);
                return;
            }
        }
        this.bounds = rect2;
        this.hasBounds = true;
    }

    public final void pushTransform(PageLayoutSource pageLayoutSource) {
        Rect2 rect2;
        // A separate calculator measures the clip shape, because computeBounds resets bounds and
        // hasBounds and would wipe this calculator's running result.
        BoundsCalculator boundsCalculator = new BoundsCalculator();
        // A null page style means no clip, and includeBounds skips EMPTY entries.
        if (pageLayoutSource.getPageStyle() == null) {
            rect2 = Rect2.EMPTY;
        } else {
            rect2 = boundsCalculator.computeBounds(pageLayoutSource.getPageStyle());
        }
        this.boundsStack.add(rect2);
        AffineTransform pageTree = pageLayoutSource.getPageTree();
        // A missing transform gets a default AffineTransform so that transforms stays aligned with
        // boundsStack.
        if (pageTree == null) {
            pageTree = new AffineTransform();
        }
        Strings.addTo(this.transforms, pageTree);
        this.depth++;
    }

    /**
     * Resets the result, lets the operation call back into the visit methods, and returns what
     * they accumulated; null yields EMPTY. The stacks are not reset, so pushes and pops within a
     * traversal must balance.
     */
    public final Rect2 computeBounds(CopyableOperation copyableOperation) {
        this.bounds = Rect2.EMPTY;
        this.hasBounds = false;
        if (copyableOperation == null) {
            return Rect2.EMPTY;
        }
        copyableOperation.applyTo(this);
        return this.bounds;
    }

    @Override
    public void visitBeginGroup(CloneableDictionary cloneableDictionary) {
        pushTransform(cloneableDictionary);
    }

    @Override
    public void visitClip(ContainerNode2 path2) {
        // Pops the half stroke width pushed by visitStrokeWidth and clears its slot, then pops the
        // level pushed there.
        FloatList floatList = this.strokeWidths;
        int i = floatList.size;
        int index = i - 1;
        Strings.checkIndex(index, i - 1, "index");
        int newSize = floatList.size - 1;
        floatList.size = newSize;
        if (index < newSize) {
            float[] fArr = floatList.values;
            System.arraycopy(fArr, index + 1, fArr, index, newSize - index);
        }
        floatList.values[floatList.size] = 0.0f;
        popState();
    }

    @Override
    public void visitCubicBezier(PackedVector4 packedVector4) {
        if (this.curveSolver == null) {
            this.curveSolver = new CurveSolver();
        }
        CurveSolver curveSolver = this.curveSolver;
        if (curveSolver == null) {
            throw null;
        }
        long p0 = packedVector4.comp0;
        long p1 = packedVector4.comp1;
        long p2 = packedVector4.comp2;
        long p3 = packedVector4.comp3;
        Rect2 boundingBox;
        // When all four points coincide, the curve is a single point and gets a zero-size box
        // built from p0.
        if (DateParseHelper.isSamePair(p0, p1) && DateParseHelper.isSamePair(p0, p2) && DateParseHelper.isSamePair(p0, p3)) {
            boundingBox = new Rect2(p0, 0L);
        } else {
            // Drops roots left by any earlier curve before collecting this curve's roots.
            curveSolver.count = 0;
            // Each point packs x as float bits in the low 32 bits, and its y is read by highFloat.
            double x0 = Float.intBitsToFloat((int) p0);
            double x1 = Float.intBitsToFloat((int) p1);
            double x2 = Float.intBitsToFloat((int) p2);
            double x3 = Float.intBitsToFloat((int) p3);
            double y0 = DateParseHelper.highFloat(p0);
            double y1 = DateParseHelper.highFloat(p1);
            double y2 = DateParseHelper.highFloat(p2);
            double y3 = DateParseHelper.highFloat(p3);
            // Parameters where the derivative of the curve is zero in x and in y
            curveSolver.addQuadraticRoots(x1 * 9.0 + (x3 * 3.0 - x2 * 9.0) - x0 * 3.0, x0 * 6.0 + (x2 * 6.0 - x1 * 12.0), x1 * 3.0 - x0 * 3.0);
            // Example: y values 0, 1, 1, 0 give coefficients 0, -6 and 3, so -6t + 3 = 0 at t =
            // 0.5, where the curve's y is 0.75 rather than the control value 1.
            curveSolver.addQuadraticRoots(y1 * 9.0 + (y3 * 3.0 - y2 * 9.0) - y0 * 3.0, y0 * 6.0 + (y2 * 6.0 - y1 * 12.0), y1 * 3.0 - y0 * 3.0);
            // The box spans the end points and the curve points at those extrema
            LongList2 points = new LongList2();
            // The end points always count, since an extremum may lie at t = 0 or t = 1 without a
            // zero derivative.
            points.add(p0);
            points.add(p3);
            for (int i = 0; i < curveSolver.count; i++) {
                double t = curveSolver.roots[i];
                points.add(DateParseHelper.packFloats(
                        (float) CurveSolver.evaluate(Float.intBitsToFloat((int) p0), Float.intBitsToFloat((int) p1),
                                Float.intBitsToFloat((int) p2), Float.intBitsToFloat((int) p3), t),
                        (float) CurveSolver.evaluate(DateParseHelper.highFloat(p0), DateParseHelper.highFloat(p1),
                                DateParseHelper.highFloat(p2), DateParseHelper.highFloat(p3), t)));
            }
            // The limits start at opposite extremes so that the first point sets all four.
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            for (int i = 0; i < points.size; i++) {
                long point = points.get(i);
                float x = Float.intBitsToFloat((int) point);
                minX = Math.min(x, minX);
                minY = Math.min(DateParseHelper.highFloat(point), minY);
                maxX = Math.max(x, maxX);
                maxY = Math.max(DateParseHelper.highFloat(point), maxY);
            }
            // The rectangle starts at the minimum corner, with the spans as width and height.
            boundingBox = new Rect2(minX, minY, maxX - minX, maxY - minY);
        }
        includeBounds(boundingBox);
    }

    @Override
    public void visitEllipse(TimedEdge timedEdge) {
        includeBounds(timedEdge.geometry);
    }

    @Override
    public void visitEndGroup(CloneableDictionary cloneableDictionary) {
        popState();
    }

    @Override
    public void visitImage(PathShape pathShape) {
        includeBounds(DateParseHelper.boundingBox(pathShape.points, null));
    }

    @Override
    public void visitLayer(ImageElement imageElement) {
        // Measures the layer's bounds inside its own clip and transform, then pops that level at
        // once.
        pushTransform(imageElement);
        includeBounds(imageElement.getBounds());
        popState();
    }

    @Override
    public void visitMarker(LayerNode pathElement) {
        includeBounds(pathElement.getBounds());
    }

    @Override
    public void visitMoveTo(PdfName pdfName) {
        // A point becomes a box built from the packed value and 0L, like a degenerate cubic.
        includeBounds(new Rect2(pdfName.id, 0L));
    }

    @Override
    public void visitPath(PathCommand pathCommand) {
        includeBounds(pathCommand.geometry);
    }

    @Override
    public void visitRect(GroupNode groupNode) {
        includeBounds(groupNode.geometry);
    }

    @Override
    public void visitStrokeWidth(ContainerNode2 path2) {
        // Pushes a level first; visitClip later pops both the width and the level.
        pushTransform(path2);
        StrokeStyle2 strokeStyle2 = path2.properties;
        // No style pushes a width of 0, so the width stack stays aligned with the levels.
        if (strokeStyle2 == null) {
            this.strokeWidths.add(0.0f);
        } else {
            this.strokeWidths.add(strokeStyle2.opacity / 2.0f);
        }
    }

    @Override
    public void visitText(TextCommand textCommand) {
        includeBounds(textCommand.geometry);
    }

    @Override
    public void visitLine(ObjectRef objectRef) {
        includeBounds(new Rect2(objectRef.objectNumber, 0L));
    }

    @Override
    public boolean shouldVisit(IndexedNode indexedNode) {
        // Every node is visited.
        return true;
    }
}
