/*
 * Applies a Matrix3D to a stream of path events, building transformed shape groups in stack. fail
 * starts an empty stack, reject adds a group with a transformed, normalized direction, flush opens
 * a new Polyline in the last group, and bind appends a transformed point to the last child of the
 * last group.
 */
package app.core;

public final class PathTransformer extends AbstractHandler
{
    public Matrix3D matrixSource;
    public GroupShape stack;
    
    @Override
    public final void fail(final GroupShape group) {
        this.stack = new GroupShape();
    }
    
    @Override
    public final void reject(final ShapeGroup shapeGroup) {
        final Matrix3D matrixSource = this.matrixSource;
        final Vector3 origin = shapeGroup.origin;
        // transform the direction as the difference of two transformed points
        final Vector32 bind = matrixSource.transform(new Vector32());
        final Vector32 bind2 = matrixSource.transform(new Vector32(origin.x, origin.y, origin.z));
        origin.x = bind2.x - bind.x;
        origin.y = bind2.y - bind.y;
        origin.z = bind2.z - bind.z;
        origin.lengthCache = -1.0;
        shapeGroup.origin.normalize();
        this.stack.indexOf(new ShapeGroup(shapeGroup.origin, shapeGroup.scale, shapeGroup.width, shapeGroup.stroke));
    }
    
    @Override
    public final void bind(final Vector32 vector32) {
        final Vector32 bind = this.matrixSource.transform(vector32);
        final ShapeGroup group = this.stack.getItem(this.stack.size() - 1);
        group.getChildAt(group.size() - 1).addPoint(bind);
    }
    
    @Override
    public final void flush() {
        this.stack.getItem(this.stack.size() - 1).indexOfChild(new Polyline());
    }
    
    public PathTransformer(final Matrix3D matrixSource) {
        this.matrixSource = matrixSource;
    }
}
