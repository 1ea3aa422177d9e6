/*
 * Splits a container shape into drawable parts. splitShapes makes a fill copy and, when
 * options.hasTop and options.hasBottom are both false, a separate line copy from the shape's
 * attributes. The fill copy may get line ends from ArrowHeadBuilder, a transform and clipping;
 * then the subclass's emitShape appends its own pieces after those ends. When the split field
 * comes out true, line-end outlines and fill outlines are merged into one element of closed paths
 * filled with the shape's brush; otherwise the parts are reordered so fill pieces come before
 * ends. Any line copy is put first in the returned list.
 */
package app.render;

import app.core.ArrowHeadBuilder;
import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.FloatLongRange;
import app.core.IntList;
import app.core.LineEndClipper;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import app.core.ContainerFactory;
import java.util.ArrayList;
import java.util.Collections;

public abstract class PathSplitter
{
    public CellSpacingState options;
    /**
     * Written by splitShapes only under certain options and read right after; a later call that
     * skips the check keeps the earlier value.
     */
    public boolean split;
    public boolean semiTransparent;
    public ContainerNode2 shape;

    public abstract void emitShape(java.util.ArrayList list, ContainerNode2 shape);

    public PathSplitter(ContainerNode2 shape, CellSpacingState options)
    {
        this.shape = shape;
        this.options = options;

        StrokeStyle2 frame = shape.properties;
        ValueObject lineFormat = null;
        if (frame != null)
        {
            lineFormat = (ValueObject)((frame.brush instanceof ValueObject) ? frame.brush : null);
        }
        // True only for a solid-colour brush with alpha strictly between 0 and 255: 128 gives
        // true, while 0 or 255 gives false.
        this.semiTransparent = lineFormat != null && lineFormat.value.alpha() < 0xFF && lineFormat.value.alpha() > 0;
    }

    /**
     * Tests only a's first point, with b.containsPoint; either shape being empty gives false.
     */
    public static boolean isEndpointIn(PathShape a, PathShape b)
    {
        if (a.points.size == 0 || b.points.size == 0)
            return false;

        long pt = a.points.get(0);
        return b.containsPoint(pt);
    }

    /**
     * Treats each point list as a closed ring whose last edge runs back to the first point, and
     * tests every edge of b against every edge of a. For example, two triangles need up to 9
     * tests. Shapes with fewer than two points never overlap.
     */
    public static boolean overlaps(PathShape a, PathShape b)
    {
        if (a.points.size < 2
            || b.points.size < 2)
        {
            return false;
        }

        FloatLongRange[] ranges = new FloatLongRange[a.points.size];
        for (int i = 0; i < a.points.size; i++)
        {
            long p1 = a.points.get(i);
            long p2;
            if (i == a.points.size - 1)
            {
                p2 = a.points.get(0);
            }
            else
            {
                p2 = a.points.get(i + 1);
            }
            FloatLongRange p = new FloatLongRange(p1, p2);
            ranges[i] = p;
        }

        for (int i = 0; i < b.points.size; i++)
        {
            long p1 = b.points.get(i);
            long p2;
            if (i == b.points.size - 1)
            {
                p2 = b.points.get(0);
            }
            else
            {
                p2 = b.points.get(i + 1);
            }
            FloatLongRange p = new FloatLongRange(p1, p2);

            for (int j = 0; j < a.points.size; j++)
            {
                // The intersection point written here is not used; only the boolean matters.
                long[] xPos = new long[1];
                if (FloatLongRange.intersects(ranges[j], p, xPos, true))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * False when there is no fill, the fill opacity is 0, or the element has its own attributes.
     * Otherwise false if any closed child path appears while hasTop is off or the original shape
     * has attributes. Every child is cast to PathBuilder.
     */
    public boolean isCovered(ContainerNode2 element)
    {
        if (element.properties == null
            || element.properties.opacity == 0
            || element.attributes != null)
        {
            return false;
        }

        for (int i = 0; i < element.getChildCount(); i++)
        {
            if (((PathBuilder)element.getChild(i)).closed
                && (!this.options.hasTop
                   || this.shape.attributes != null))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Overridable hook; the default wraps the shape with ContainerFactory.wrap, passing
     * options.hasLeft.
     */
    public ContainerNode2 applyTransform(ContainerNode2 shape)
    {
        return ContainerFactory.wrap(shape, this.options.hasLeft);
    }

    public final java.util.ArrayList splitShapes()
    {
        // This local is separate from the split field: it decides whether the line is drawn apart
        // from the fill.
        boolean split = !this.options.hasTop && !this.options.hasBottom;

        // A shape with neither fill nor line is returned alone and unchanged.
        if (this.shape.properties == null
            && this.shape.attributes == null)
        {
            java.util.ArrayList list = new java.util.ArrayList(1);
            list.add(this.shape);
            return list;
        }

        ContainerNode2 fillShape = this.shape.duplicate();
        fillShape.properties = this.shape.properties;
        // When the line is drawn separately, the fill copy loses its attributes so the line isn't
        // drawn twice.
        if (split)
        {
            fillShape.attributes = null;
        }

        ContainerNode2 lineShape = null;
        // A line copy is skipped when its attributes are a fully transparent solid colour.
        if (split && this.shape.attributes != null
            && (!ValueObject.class.isInstance(this.shape.attributes)
                || !DrColor.sameColor(((ValueObject)this.shape.attributes).value, DrColor.transparent)))
        {
            lineShape = this.shape.duplicate();
            lineShape.properties = null;
            lineShape.attributes = this.shape.attributes;
        }

        java.util.ArrayList parts = null;
        if (fillShape.properties != null
            || fillShape.attributes != null)
        {
            parts = new java.util.ArrayList();
            if (this.options.hasRight)
            {
                ArrowHeadBuilder.addLineEnds(parts, fillShape, this.options.source);
            }
            // parts was empty, so numEnds counts exactly the line-end parts, which sit at indices
            // 0 to numEnds - 1.
            int numEnds = parts.size();

            if (numEnds != 0 || this.options.hasTop || this.options.hasBottom)
            {
                fillShape = this.applyTransform(fillShape);
            }
            if (numEnds != 0
                && this.options.hasRight)
            {
                fillShape = LineEndClipper.clip(fillShape, this.options.source);
            }

            // Whether fill and ends are merged is decided only here, on the transformed and
            // clipped fill.
            if (this.options.hasTop || (numEnds != 0 && (this.options.hasBottom || this.semiTransparent)))
            {
                this.split = this.isCovered(fillShape);
            }

            // The subclass appends its fill pieces after the ends, so indices from numEnds onward
            // are fill pieces.
            this.emitShape(parts, fillShape);
            java.util.ArrayList shapes2;
            if (numEnds != 0)
            {
                if (this.split)
                {
                    java.util.ArrayList shapes = new java.util.ArrayList();

                    IntList list = new IntList();
                    // For each fill piece, collect the line ends that cross it or contain its
                    // first point. The list of used indices lets each end join only one piece.
                    for (int i = numEnds; i < parts.size(); i++)
                    {
                        PathShape a = PathSplitter.getShape(parts, i);

                        ArrayList edges = new ArrayList();

                        // When some end contains the piece's start point without crossing it, the
                        // piece is not added, since that end surrounds it.
                        boolean startInOuter = false;
                        for (int j = 0; j < numEnds; j++)
                        {
                            PathShape b = PathSplitter.getShape(parts, j);

                            if (!overlaps(a, b)
                                && isEndpointIn(a, b))
                            {
                                startInOuter = true;
                                break;
                            }
                        }

                        for (int j = 0; j < numEnds; j++)
                        {
                            PathShape b = PathSplitter.getShape(parts, j);
                            if ((overlaps(a, b)
                                 || isEndpointIn(a, b))
                                    && !list.contains(j))
                            {

                                edges.add(b);
                                list.add(j);
                            }
                        }

                        if(!startInOuter)
                        {
                            edges.add(0, a);
                        }

                        // merge also moves every ring built so far into edges and clears shapes,
                        // so each piece is merged together with the results of earlier ones.
                        java.util.ArrayList shapeList = this.merge(edges, shapes);
                        java.util.ArrayList mergeResult = ChartWriter.mergeRings(shapeList);
                        if (mergeResult != null)
                        {
                            shapes.addAll(mergeResult);
                        }
                    }

                    // Ends that touched no fill piece are kept as they are.
                    for (int i = 0; i < numEnds; i++)
                    {
                        if (!list.contains(i))
                        {
                            shapes.add(PathSplitter.getShape(parts, i));
                        }
                    }

                    ContainerNode2 element = new ContainerNode2();

                    // Pairs each shape with the first later shape it overlaps and merges the two;
                    // a shape with no partner is kept alone. The result is not put back into
                    // shapes, so here a shape joins at most one other. Each resulting ring becomes
                    // a closed PathBuilder child.
                    while (shapes.size() > 0)
                    {
                        PathShape left = (PathShape)shapes.get(0);
                        PathShape right = null;
                        for (int i = 1; i < shapes.size(); i++)
                        {
                            if (overlaps(left, (PathShape)shapes.get(i)))
                            {
                                right = (PathShape)shapes.get(i);
                                break;
                            }
                        }

                        java.util.ArrayList mergedPaths = null;
                        if (right != null)
                        {
                            java.util.ArrayList shapeList = new java.util.ArrayList(2);
                            shapeList.add(left);
                            shapeList.add(right);
                            mergedPaths = ChartWriter.mergeRings(shapeList);
                            shapes.remove(right);
                        }
                        else
                        {
                            java.util.ArrayList shapeList = new java.util.ArrayList(1);
                            shapeList.add(left);
                            mergedPaths = shapeList;
                        }

                        shapes.remove(left);

                        if (mergedPaths != null)
                        {
                            for (int i = 0; i < mergedPaths.size(); i++)
                            {
                                PathBuilder p = new PathBuilder();
                                p.closed = true;
                                p.addChild((PathShape)mergedPaths.get(i));
                                element.addChild(p);
                            }
                        }
                    }

                    // The merged element takes the fill brush as its attributes.
                    element.attributes = this.shape.properties.brush;

                    java.util.ArrayList result = new java.util.ArrayList(1);
                    result.add(element);
                    shapes2 = result;
                }
                else
                {
                    // Reversing the whole list and then each block puts fill pieces ahead of ends
                    // while keeping each block's order. With numEnds 2, [E1, E2, F1, F2, F3]
                    // becomes [F3, F2, F1, E2, E1], then [F1, F2, F3, E2, E1], then [F1, F2, F3,
                    // E1, E2].
                    int start = parts.size() - numEnds;
                    Collections.reverse(parts);
                    doc.util.Strings.reverseRange(parts, 0, start);
                    doc.util.Strings.reverseRange(parts, start, numEnds);
                    shapes2 = parts;
                }
            }
            else
            {
                shapes2 = parts;
            }
            parts = shapes2;
        }
        if (lineShape != null)
        {
            if (parts == null)
            {
                parts = new java.util.ArrayList(1);
            }
            parts.add(0, lineShape);
        }

        // Null when neither a fill part nor a line part was produced, for example with no fill and
        // only a transparent colour line.
        return parts;
    }

    /**
     * Assumes element i holds a PathBuilder whose first child is the PathShape; any other layout
     * fails its casts.
     */
    public static PathShape getShape(java.util.ArrayList elements, int i)
    {
        ContainerNode2 element = (ContainerNode2)elements.get(i);
        PathBuilder path = (PathBuilder)element.getChild(0);
        PathShape shape = (PathShape)path.getChild(0);
        return shape;
    }

    /**
     * Appends the outer shapes after edges and empties outerShapes, so the caller's list is
     * changed; subclasses may override this.
     */
    public java.util.ArrayList merge(java.util.ArrayList edges, java.util.ArrayList outerShapes)
    {
        edges.addAll(outerShapes);
        outerShapes.clear();
        return edges;
    }
}
