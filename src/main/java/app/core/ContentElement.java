package app.core;

import java.util.ArrayList;

/**
 * An element of a tagged page's logical structure (section, table, list, note...). Subclasses
 * open their structure tag in accept, let this class tag the children inside it, and close it.
 */
public class ContentElement implements TreeNode4 {
    public ArrayList<TreeNode4> children = new ArrayList<TreeNode4>();

    // The element this one was added to, so a nested list can step back up to its parent list.
    public ContentElement parent;

    @Override
    public void addChild(TreeNode4 node) {
        this.children.add(node);
    }

    /**
     * Links this element to the parent it is placed in by hand (as appendChild links it), for a
     * caller that puts it at a given index of the parent's children.
     */
    public final void attachTo(ContentElement parent) {
        this.parent = parent;
    }

    public final void add(TreeNode4 node) {
        this.appendChild(node);
    }

    public final void appendChild(TreeNode4 node) {
        if (node instanceof ContentElement) {
            ((ContentElement) node).parent = this;
        }
        this.addChild(node);
    }

    /**
     * Tags the children in order, each inside the tag that is open on the stack.
     */
    @Override
    public void accept(TagStack stack) {
        for (TreeNode4 child : this.children) {
            child.accept(stack);
        }
    }
}
