package app.core;

import app.render.ChartStyleReader2;
import java.util.ArrayList;

/**
 * Gathers copies of every path of a drawing group into one flat list, in drawing order. With
 * transforms applied, each copy is moved by the transforms of the groups it sits in, so the list
 * draws in the group's own coordinates without the nesting.
 */
public final class ContentCollector extends AbstractRenderer {
    public ChartStyleReader2 style;
    public ArrayList paths;
    public ReverseStack transforms;
    public boolean applyTransforms;

    public ContentCollector(ChartStyleReader2 style) {
        this.style = style;
    }

    public final ArrayList collect(CloneableDictionary group, boolean applyTransforms) {
        this.paths = new ArrayList();
        this.transforms = new ReverseStack();
        this.applyTransforms = applyTransforms;
        group.accept(this);
        return this.paths;
    }

    /**
     * The transform from the group's coordinates to the outermost group's.
     */
    public final AffineTransform currentTransform() {
        return this.transforms.size() > 0 ? (AffineTransform) this.transforms.peek() : null;
    }

    @Override
    public final void beginCanvas(CloneableDictionary node) {
        AffineTransform outer = this.currentTransform();
        AffineTransform total = outer != null ? outer.copy() : new AffineTransform();
        if (node.parent != null) {
            total.concatenate(node.parent);
        }
        this.transforms.push(total);
    }

    @Override
    public final void endCanvas(CloneableDictionary node) {
        this.transforms.pop();
    }

    @Override
    public final void visitContainerNode2(ContainerNode2 node) {
        ContainerNode2 copy = node.copy(true);
        AffineTransform transform = this.currentTransform();
        if (this.applyTransforms && transform != null && !transform.isIdentity()) {
            copy.applyAll(transform);
        }
        this.paths.add(copy);
    }
}
