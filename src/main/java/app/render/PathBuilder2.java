/*
 * Collects the paths of a group of geometries through the handler callbacks and converts them into
 * transformed segments. fail allocates the segment arrays and builds the combined transform. For
 * each geometry, reject starts a path list. flush starts a point list, bind adds points, and reset
 * closes the points into a path. accept stores the finished paths as one segment and extends the
 * bounds. close converts every segment through the SceneVisitor and leaves the result in finished.
 * Calls must keep that order, because each step uses a field set by the one before it.
 */
package app.render;

import app.core.AbstractHandler;
import app.core.BoundsCalculator;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.GroupShape;
import app.core.LongList2;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.Matrix3D;
import app.core.Vector32;
import doc.util.Strings;
import java.util.ArrayList;

public final class PathBuilder2 extends AbstractHandler
{
    /**
     * Transform applied to every point in bind. It is also the last factor of the combined
     * transform.
     */
    public Matrix3D origin;
    public Matrix3D parentTransform;
    public Rect2 bounds;
    public ShapeGroup[] segmentInfo;
    /**
     * Sized by fail to the group's size and filled in order by accept, using count as the next
     * slot.
     */
    public ContainerNode2[] segments;
    public Matrix3D transform;
    public int count;
    public ArrayList pathList;
    public LongList2 currentPath;
    public SceneVisitor converter;
    public BoundsCalculator cache;
    
    public PathBuilder2(Matrix3D shapeTransform, Matrix3D parentTransform, float offsetX,
            float offsetY, SceneVisitor converter)
    {
        this.origin = shapeTransform;
        this.parentTransform = parentTransform;
        this.converter = converter;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cache = new BoundsCalculator();
    }
    
    public ArrayList finished;
    
    /**
     * Each call fills the next slot, so accept must run once per geometry of the group before
     * close.
     */
    @Override
    public final void accept(ShapeGroup geometry)
    {
        ContainerNode2 shapes = new ContainerNode2();
        shapes.addAll(this.pathList);
        this.segments[this.count] = shapes;
        this.segmentInfo[this.count] = geometry;
        // Only geometries whose scale counts as visible add to the bounds. Hidden ones are stored
        // but do not enlarge them.
        if (Strings.isVisible(geometry.scale))
        {
            Rect2 geoBounds = this.cache.computeBounds(shapes);
            // While the bounds still equal Rect2.EMPTY, the first visible geometry's bounds
            // replace them. Later ones are merged with a union.
            this.bounds = (!Rect2.areEqual(this.bounds, Rect2.EMPTY) ? Rect2
                    .union(this.bounds, geoBounds) : geoBounds);
        }
        ++this.count;
    }
    
    /**
     * Points get only the shape's own transform plus the fixed offset. Both floats are packed into
     * one long in the current point list. Needs a prior flush.
     */
    @Override
    public final void bind(Vector32 pt)
    {
        Vector32 vector = this.origin.transform(pt);
        this.currentPath.add(DateParseHelper.packFloats((float)vector.x + this.offsetX, (float)vector.y
                + this.offsetY));
    }
    
    /**
     * Every slot up to segments.length is converted with the combined transform and the final
     * bounds. That is why it runs after all accepts.
     */
    @Override
    public final void close()
    {
        for (int i = 0; i < this.segments.length; ++i)
        {
            this.segments[i] = this.converter.transform(this.segments[i], this.segmentInfo[i],
                    this.transform, this.bounds);
        }
        // After close the segments array is null. The results are only in finished, and another
        // cycle needs a new fail.
        this.finished = Strings.toList(this.segments);
        this.segments = null;
    }
    
    /**
     * Starts a group: arrays sized to the shape's size, empty bounds, and count reset to 0.
     */
    @Override
    public final void fail(GroupShape shape)
    {
        this.segments = new ContainerNode2[shape.size()];
        this.transform = new Matrix3D();
        this.segmentInfo = new ShapeGroup[shape.size()];
        this.bounds = new Rect2();
        // The parent transform is concatenated first when present, then the shape's own transform.
        if (this.parentTransform != null)
        {
            this.transform.concat(this.parentTransform);
        }
        this.transform.concat(this.origin);
        this.count = 0;
    }
    
    @Override
    public final void flush()
    {
        this.currentPath = new LongList2();
    }
    
    /**
     * Starts a fresh path list for one geometry. accept later copies it into a segment.
     */
    @Override
    public final void reject(ShapeGroup geometry)
    {
        this.pathList = new ArrayList();
    }
    
    /**
     * Closes the current points into a closed path and adds it to the geometry's path list. The
     * point list is set to null, so another flush is needed before more points are bound.
     */
    @Override
    public final void reset()
    {
        ArrayList paths = this.pathList;
        LongList2 points = this.currentPath;
        PathBuilder builder = new PathBuilder();
        builder.closed = true;
        builder.add(new PathShape(points, false));
        Strings.add(paths, builder);
        this.currentPath = null;
    }

    public float offsetX;
    public float offsetY;
}
