package app.render;

import java.util.ArrayList;

/**
 * A node visitor that also follows the nesting of layout items: each item entered is visited
 * when it is left, after everything inside it, as NodeVisitor2 visits a box after its children.
 * A group is entered and left as an item; an empty element is visited at once.
 */
public class LayoutVisitor extends NodeVisitor2 {
    public ArrayList<LayoutItem> openItems = new ArrayList<LayoutItem>();

    public void enterItem(LayoutItem item) {
        this.openItems.add(item);
    }

    /**
     * Leaves the item entered last. Leaving more items than were entered throws.
     */
    public void exitItem() {
        if (this.openItems.isEmpty()) {
            throw new IllegalStateException("No layout item is open.");
        }
        this.visit(this.openItems.remove(this.openItems.size() - 1));
    }

    public void beginGroup(LayoutItem group) {
        this.enterItem(group);
    }

    public void endGroup(LayoutItem group) {
        if (this.openItems.isEmpty() || this.openItems.get(this.openItems.size() - 1) != group) {
            throw new IllegalStateException("The group is not the open item.");
        }
        this.exitItem();
    }

    public void visitEmpty(LayoutElement element) {
        this.visit(element);
    }
}
