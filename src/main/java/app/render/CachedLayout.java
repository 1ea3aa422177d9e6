/*
 * Resolves which parent a layout part attaches to inside a shape's text story. The first call
 * links the owner node of parent in as the single child and returns it. Later calls reuse the
 * parent of the nearest content neighbour before the part, then the one after it, and otherwise
 * fall back to that child.
 */
package app.render;

public final class CachedLayout extends StoryBase {

    @Override
    public final ParentNode2 getAdapter(LayoutNode part) {
        if (firstChild2 == null) {
            // Shape text is laid out in the shape's own layer, which its story owner names.
            LayoutNode2 story = (LayoutNode2) ((AbstractLayoutNode) parent).getOwnerNode();
            firstChild2 = story;
            lastChild2 = story;
            story.parent = this;
        }
        else {
            LayoutNode previous = part.prevSibling != null ? part.getOwner().findNextChildWithContent(part.prevSibling) : null;

            if (previous != null) {
                return previous.getParent2();
            }

            LayoutNode next = part.nextSibling != null ? part.getOwner().findPrevChildWithContent(part.nextSibling) : null;

            if (next != null) {
                return next.getParent2();
            }
        }

        return firstChild2;
    }
}
