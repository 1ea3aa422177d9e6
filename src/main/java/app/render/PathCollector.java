/*
 * Flattens a shape's geometry into PathCommand entries and integer coordinates. The constructor
 * runs ShapeConverter.buildShape on the parent element's geometry and lets the result visit this
 * object, whose visit methods append to commands and points; it then copies commands into
 * shapeCommands and pairs consecutive coordinates into pointPairs. pendingMove links the visits:
 * visitBegin sets it, and the next curve or point list records its first point under
 * PathCommand(2, 0) and clears it.
 */
package app.render;

import java.util.ArrayList;

import doc.util.Strings;

public final class PathCollector extends app.core.AbstractRenderer
{
    public ArrayList commands;
    public ArrayList points;
    public PictureShape2 page;
    public LayoutTransform context;
    public PathCommand[] shapeCommands;
    public PositionPoint[] pointPairs;
    public boolean pendingMove;

    public PathCollector(PictureShape2 shape, LayoutTransform ctx)
    {
        commands = new ArrayList();
        points = new ArrayList();
        page = shape;
        context = ctx;
        // A parent that is not an Element3 visits nothing, leaving both arrays empty.
        Element3 ns = page.parentElement instanceof Element3 ? (Element3)page.parentElement : null;
        if (ns != null)
        {
            ShapeConverter.buildShape(ns.getGeometry(), context).accept(this);
        }
        shapeCommands = new PathCommand[commands.size()];
        for (int i = 0; i < commands.size(); i++)
        {
            shapeCommands[i] = (PathCommand)commands.get(i);
        }

        // Each appendPoint adds two entries, so pair i is entries 2i and 2i+1.
        pointPairs = new PositionPoint[points.size() / 2];
        for (int i = 0; i < points.size() / 2; i++)
        {
            pointPairs[i] = new PositionPoint((TaggedInt)points.get(2 * i), (TaggedInt)points.get(2 * i + 1));
        }
    }

    /**
     * The low 32 bits are read as float bits, the high half goes through
     * DateParseHelper.highFloat, and both are truncated toward zero, so 3.7 becomes 3 and -3.7
     * becomes -3.
     */
    public final void appendPoint(long point)
    {
        Strings.add(points, new TaggedInt((int)(long)(double)Float.intBitsToFloat((int)point)));
        Strings.add(points, new TaggedInt((int)(long)(double)app.core.DateParseHelper.highFloat(point)));
    }

    @Override
    public final void visitBegin(app.core.PathBuilder path)
    {
        pendingMove = true;
    }

    @Override
    public final void visitCurve(app.core.PackedVector4 curve)
    {
        if (pendingMove)
        {
            long point = curve.comp0;
            Strings.add(commands, new PathCommand(2, 0));
            appendPoint(point);
            pendingMove = false;
        } else
        {
            long point = curve.comp0;
            Strings.add(commands, new PathCommand(0, 1));
            appendPoint(point);
        }
        long pts[] = new long[3];
        pts[0] = curve.comp1;
        pts[1] = curve.comp2;
        pts[2] = curve.comp3;
        // One (1, 1) command owns the three points that follow, so commands and point pairs do not
        // line up one to one.
        Strings.add(commands, new PathCommand(1, 1));
        for (int i = 0; i < 3; i++)
        {
            appendPoint(pts[i]);
        }

    }

    @Override
    public final void visitClose(app.core.PathBuilder path)
    {
        if (path.closed)
        {
            Strings.add(commands, new PathCommand(3, 1));
        }
    }

    @Override
    public final void visitPoints(app.core.PathShape lines)
    {
        if (lines.points.size <= 0)
        {
            return;
        }
        for (int i = 0; i < lines.points.size; i++)
        {
            if (pendingMove)
            {
                // pendingMove can only be set on the first pass, where i is 0, so point 0 is
                // always recorded once.
                long point = lines.points.get(0);
                Strings.add(commands, new PathCommand(2, 0));
                appendPoint(point);
                pendingMove = false;
            } else
            {
                long point1 = lines.points.get(i);
                Strings.add(commands, new PathCommand(0, 1));
                appendPoint(point1);
            }
        }

    }

    @Override
    public final void visitShape(app.core.ContainerNode2 path)
    {
        Strings.add(commands, new PathCommand(4, 0));
    }
}
