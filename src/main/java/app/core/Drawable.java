package app.core;

import java.util.ArrayList;

/**
 * A node of a drawing tree that holds other drawing operations as its children, in drawing order.
 * A renderer passed to applyTo sees the node through accept, which subclasses override to bracket
 * the visit of the children (the base accept) with calls of their own.
 */
public class Drawable extends CopyableOperation {
    public ArrayList<CopyableOperation> children = new ArrayList<CopyableOperation>();
    /**
     * The node that holds this one; the files reach it under both names.
     */
    public Drawable parent;
    public Drawable node;
    /**
     * The structure tag of the node in a tagged PDF; 0 for none.
     */
    public int tagId;
    /**
     * The transform of the node's content, or null for none.
     */
    public AffineTransform transform;

    /**
     * Visits the children in order.
     */
    public void accept(AbstractRenderer renderer) {
        for (int i = 0; i < this.children.size(); i++) {
            this.children.get(i).applyTo(renderer);
        }
    }

    @Override
    public void applyTo(AbstractRenderer renderer) {
        this.accept(renderer);
    }

    public final int getTagId() {
        return this.tagId;
    }

    public final int childCount() {
        return this.children.size();
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final int getCount() {
        return this.children.size();
    }

    public final int size() {
        return this.children.size();
    }

    public final CopyableOperation childAt(int index) {
        return this.children.get(index);
    }

    public final CopyableOperation getChild(int index) {
        return this.children.get(index);
    }

    public final CopyableOperation get(int index) {
        return this.children.get(index);
    }

    public final int indexOf(CopyableOperation child) {
        return this.children.indexOf(child);
    }

    public final void insertAt(int index, CopyableOperation child) {
        this.children.add(index, child);
        this.adopt(child);
    }

    public final void insert(int index, CopyableOperation child) {
        this.insertAt(index, child);
    }

    public final void add(CopyableOperation child) {
        this.insertAt(this.children.size(), child);
    }

    public final void addChild(CopyableOperation child) {
        this.add(child);
    }

    public final void layout(CopyableOperation child) {
        this.add(child);
    }

    public final void draw(CopyableOperation child) {
        this.add(child);
    }

    public final void attach(CopyableOperation child) {
        this.add(child);
    }

    /**
     * Appends the child, as add does.
     */
    public final void setChild(CopyableOperation child) {
        this.add(child);
    }

    public final void setChild(int index, CopyableOperation child) {
        this.release(this.children.set(index, child));
        this.adopt(child);
    }

    public final void removeAt(int index) {
        this.release(this.children.remove(index));
    }

    /**
     * Replaces the children with those of the list, in its order.
     */
    public final void setChildren(ArrayList list) {
        while (this.children.size() > 0) {
            this.removeAt(this.children.size() - 1);
        }
        for (Object child : list) {
            this.add((CopyableOperation) child);
        }
    }

    /**
     * Appends the items of the list, in its order.
     */
    public final void addAll(java.util.Collection list) {
        for (Object child : list) {
            this.add((CopyableOperation) child);
        }
    }

    /**
     * Inserts the items of the list at index, keeping their order.
     */
    public final void insertChildren(int index, java.util.Collection list) {
        for (Object child : list) {
            this.insertAt(index++, (CopyableOperation) child);
        }
    }

    private void adopt(CopyableOperation child) {
        child.owner = this;
        if (child instanceof Drawable) {
            ((Drawable) child).parent = this;
            ((Drawable) child).node = this;
        }
    }

    private void release(CopyableOperation child) {
        if (child != null && child.owner == this) {
            child.owner = null;
            if (child instanceof Drawable) {
                ((Drawable) child).parent = null;
                ((Drawable) child).node = null;
            }
        }
    }

    /**
     * A copy of this node outside any tree; with recursive set it holds copies of the children,
     * otherwise none.
     */
    public Drawable copyWith(boolean recursive) {
        Drawable copy = (Drawable) this.cloneSafely();
        copy.children = new ArrayList<CopyableOperation>();
        copy.owner = null;
        copy.parent = null;
        copy.node = null;
        if (this.transform != null) {
            copy.transform = this.transform.copy();
        }
        if (recursive) {
            for (int i = 0; i < this.children.size(); i++) {
                copy.add(this.children.get(i).duplicate());
            }
        }
        return copy;
    }

    public final Drawable copyGroup(boolean recursive) {
        return this.copyWith(recursive);
    }

    public CopyableOperation copy() {
        return this.copyWith(true);
    }

    @Override
    public CopyableOperation duplicate() {
        return this.copyWith(true);
    }

    /**
     * A shallow copy: the children are shared with this node.
     */
    public Object clone2() {
        return this.cloneSafely();
    }
}
