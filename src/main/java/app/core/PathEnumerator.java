package app.core;

import app.render.GeometryVisitor;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the paths of a drawing for an effect that is drawn around them: each path comes back as a
 * copy whose points have gone through the transforms of the groups around it and its own, so that
 * all of them are in the drawing's coordinates.
 */
public final class PathEnumerator extends GeometryVisitor {
    public AbstractPathData effect;
    public ArrayList<AffineTransform> transforms = new ArrayList<AffineTransform>();

    public PathEnumerator(AbstractPathData effect) {
        this.effect = effect;
    }

    public final Iterable<ContainerNode2> enumerate(CloneableDictionary input, boolean closed) {
        this.transforms.clear();
        return Arrays.asList(this.visitPaths(input, Rect2.DEFAULT, new PathBuilder[0], closed));
    }

    /**
     * The transforms start out empty in enumerate, so there is nothing more to prepare.
     */
    @Override
    public final void beginPaths() {
    }

    @Override
    public final void visitBeginGroup(CloneableDictionary group) {
        this.push(group.parent);
    }

    @Override
    public final void visitEndGroup(CloneableDictionary group) {
        this.transforms.remove(this.transforms.size() - 1);
    }

    @Override
    public final void onNode(ContainerNode2 path) {
        super.onNode(path);
        this.push(path.payload);
    }

    @Override
    public final void onEnd(ContainerNode2 path) {
        this.transforms.remove(this.transforms.size() - 1);
        super.onEnd(path);
    }

    @Override
    public final long transformCoord(long raw) {
        int count = this.transforms.size();
        AffineTransform current = count == 0 ? null : this.transforms.get(count - 1);
        return current == null ? raw : current.transformPoint(raw);
    }

    /**
     * Makes the transform, applied inside the one in force, the one in force; a null transform
     * leaves it as it is.
     */
    private void push(AffineTransform transform) {
        int count = this.transforms.size();
        AffineTransform outer = count == 0 ? null : this.transforms.get(count - 1);
        AffineTransform combined;
        if (transform == null) {
            combined = outer;
        } else if (outer == null) {
            combined = transform.copy();
        } else {
            combined = outer.copy();
            combined.concatenate(transform);
        }
        this.transforms.add(combined);
    }
}
