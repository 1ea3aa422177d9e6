package app.render;

import app.core.AbstractRenderer;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Base class that walks a tree of shapes and builds a copy of it in which
 * every coordinate is passed through transformCoord.
 */
public abstract class GeometryVisitor extends AbstractRenderer {
    /** Flag passed in to visitPaths. */
    public boolean closed;
    /** List of the groups we create. */
    public ArrayList pathList;
    /** Current path writer we are writing to. */
    public PathBuilder output;
    /** Current group we are writing to. */
    public ContainerNode2 currentPath;
    /** Paths passed in to visitPaths. */
    public PathBuilder[] pathStyles;
    /**
     * Replaced with a new instance on every visitPaths call.
     */
    public DistanceAlongPath pathState;
    /** Mode passed in to visitPaths. */
    public Rect2 fillMode = Rect2.DEFAULT;

    /**
     * Returns transformed output shapes from a shape tree.
     *
     * @param input    The tree of shapes we are going to transform.
     * @param lineMode Mode stored in fillMode.
     * @param pathMode Paths stored in pathStyles.
     * @param filter   Flag stored in closed.
     * @return The transformed shapes.
     */
    public final ContainerNode2[] visitPaths(CloneableDictionary input, Rect2 lineMode, PathBuilder[] pathMode, boolean filter) {
        // All per-visit state lives in fields that are reset here, so one instance can carry only
        // one visit at a time.
        this.closed = filter;
        this.pathList = new ArrayList();
        this.pathStyles = pathMode;
        this.pathState = new DistanceAlongPath();
        this.fillMode = lineMode;

        // Called after the fields are set, so derived classes can read fillMode, pathStyles and
        // closed while preparing.
        this.beginPaths();
        input.accept(this);
        // Groups come back in the order in which their onEnd calls happened.
        return Strings.toArray(pathList, ContainerNode2.class);
    }

    /**
     * In derived classes this method will initialize the settings required
     * before the shapes are visited.
     */
    public abstract void beginPaths();

    /**
     * In derived classes this method transforms one packed coordinate.
     *
     * @param raw Packed coordinates.
     * @return The transformed coordinate.
     */
    public abstract long transformCoord(long raw);

    /**
     * Called to write a vector to an output path.
     *
     * @param target The point vector to write.
     */
    @Override
    public void drawVector(PackedVector4 target) {
        // Create a new vector from the transformed point values.
        PackedVector4 cPPFA = new PackedVector4(
                this.transformCoord(target.comp0),
                this.transformCoord(target.comp1),
                this.transformCoord(target.comp2),
                this.transformCoord(target.comp3));
        // Requires onPath to have opened an output path first.
        this.output.add(cPPFA);
    }

    /**
     * Called to open a new output path.
     *
     * @param pg The path being enumerated.
     */
    @Override
    public void onPath(PathBuilder pg) {
        // Only the style is copied. The new path's content comes from the later drawVector and
        // onPathShape calls.
        PathBuilder oPath = this.output = new PathBuilder();
        oPath.closed = pg.closed;
        this.currentPath.add(oPath);
    }

    /**
     * Called to open an output group.
     *
     * @param group The group node being enumerated.
     */
    @Override
    public void onNode(ContainerNode2 group) {
        // The copy shares the source group's attributes object. The group is listed only when
        // onEnd runs.
        ContainerNode2 cGroup = this.currentPath = new ContainerNode2(group.properties);
        cGroup.attributes = group.attributes;
    }

    /**
     * Called to write a path shape.
     *
     * @param shape The shape to write.
     */
    @Override
    public void onPathShape(PathShape shape) {
        PathShape rPS = new PathShape();

        // Each packed point is transformed on its own, so the point count is preserved.
        for (int i = 0; i < shape.points.size; i++) {
            rPS.points.add(this.transformCoord(shape.points.get(i)));
        }

        this.output.add(rPS);
    }

    @Override
    public void onEnd(ContainerNode2 group) {
        // currentPath is a single slot, so this adds the group most recently opened by onNode.
        Strings.addItem(this.pathList, this.currentPath);
    }
}
