/*
 * Groups PathBuilder children in a drawable container that also carries a brush, a stroke style, a
 * linked ContainerNode2 and a transform. Each static factory wraps a single path built from a
 * rectangle, a range or a point array. applyAll pushes one transform into every child, and applyTo
 * brackets the inherited traversal between beginContainer and endContainer calls on the renderer.
 * The methods that read children cast them to PathBuilder, so any other child type makes them
 * throw ClassCastException.
 */
package app.core;

public class ContainerNode2 extends Drawable implements PageLayoutSource
{
    public Brush attributes;
    public ContainerNode2 nextSibling;
    public AffineTransform payload;
    public int flags = 0;

    public StrokeStyle2 properties;

    /**
     * True only when there is at least one child and the last child's closed flag is set; an empty
     * container gives false.
     */
    public final boolean hasFlag() {
        PathBuilder t = childCount() > 0 ? (PathBuilder)childAt(childCount()-1) : null;
        return t != null && t.closed;
    }

    public ContainerNode2() {
    }

    public ContainerNode2(StrokeStyle2 properties) {
        this.properties = properties;
    }

    public static ContainerNode2 fromReader(Rect2 p) {
        ContainerNode2 d = new ContainerNode2();
        d.addChild(PathBuilder.fromRect(p));
        return d;
    }

    public static ContainerNode2 ofRange(long start_exlusive,long stop_inclusive) {
        ContainerNode2 d = new ContainerNode2();
        d.addChild(PathBuilder.ofSegment(start_exlusive, stop_inclusive));
        return d;
    }

    public static ContainerNode2 ofArray(long[] input, boolean isOffsets, boolean resetOffsets) {
        ContainerNode2 d = new ContainerNode2();
        d.addChild(PathBuilder.ofPoints(input, isOffsets, resetOffsets));
        return d;
    }

    public final void applyAll(AffineTransform tr) {
        for(int i=0;i<childCount();i++) {
            PathBuilder t = (PathBuilder)childAt(i);
            t.apply(tr);
        }
    }

    @Override
    public final ContainerNode2 getPageStyle() {
        return this.nextSibling;
    }

    @Override
    public final AffineTransform getPageTree() {
        return this.payload;
    }

    @Override
    public final ContainerNode2 duplicate() {
        return copy(true);
    }

    @Override
    public final void applyTo(AbstractRenderer v) {
        // The begin and end calls wrap super.applyTo, so the renderer receives the children inside
        // this container.
        v.beginContainer(this);
        super.applyTo(v);
        v.endContainer(this);
    }

    /**
     * Copies each non-null part through its own copy method, and copies children through
     * copyForPath only when copy_childs is true. nextSibling is copied with copyPartial, so its
     * properties and attributes are not carried over.
     */
    public final ContainerNode2 copy(boolean copy_childs) {
        ContainerNode2 d = new ContainerNode2();
        if(this.properties!=null) d.properties = this.properties.deepCopy();
        if (this.attributes != null) d.attributes = this.attributes.copy();
        if (this.nextSibling != null) d.nextSibling = this.nextSibling.copyPartial();
        if (this.payload != null) d.payload = this.payload.copy();
        d.flags = this.flags;
        if(copy_childs) {
            for (int i = 0; i < childCount(); i++) {
                d.addChild(((PathBuilder) this.childAt(i)).copyForPath());
            }
        }
        return d;
    }

    /**
     * Unlike copy, leaves properties and attributes null and always copies the children.
     */
    public final ContainerNode2 copyPartial() {
        ContainerNode2 d = new ContainerNode2();
        if(this.nextSibling!=null) d.nextSibling = this.nextSibling.copyPartial();
        if(this.payload!=null) d.payload = this.payload.copy();
        d.flags = this.flags;
        for (int i = 0; i < childCount(); i++) {
            d.addChild(((PathBuilder) this.childAt(i)).copyForPath());
        }
        return d;
    }

    /**
     * Gives the same result as duplicate.
     */
    public final ContainerNode2 copyDeep() {
        return copy(true);
    }
}
