/*
 * Ordered list of child nodes belonging to one StyledElement2, backed by an ArrayList. Both append
 * and insertAt write the owner into the node's content field and keep sibling links in step with
 * list order: a node's next field points at the entry just before it, and previous points at the
 * entry just after it. create wraps a run of children in a new element by removing them, appending
 * them to that element and inserting it where the run began.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChildNodeList implements NodeCollection {
    /**
     * Element written into each added child's content field; remove clears it again.
     */
    public StyledElement2 parent;
    public ArrayList children;

    public ChildNodeList(final StyledElement2 parent) {
        this.children = new ArrayList();
        this.parent = parent;
    }

    /**
     * Linear scan that returns the first StyledElement2 child whose tag name matches by
     * MessageFormatter.isSameName; other node kinds are skipped, and null means no match.
     */
    @Override
    public final StyledElement2 findByName(final String s) {
        for (final DocTreeNode dv : (ArrayList<DocTreeNode>) this.children) {
            if (!(dv instanceof StyledElement2)) {
                continue;
            }

            final StyledElement2 el = (StyledElement2) dv;
            if (MessageFormatter.isSameName(el.tagName, s)) {
                return el;
            }
        }
        return null;
    }

    /**
     * Replaces the count children starting at from with one new element that holds them in the
     * same order. Example: children [a,b,c,d] and create("x",1,2) give [a,x,d], with x holding b
     * then c. An index past the end throws from ArrayList.get before anything is changed.
     */
    @Override
    public final StyledElement2 create(final String tagName, final int from, final int count) {
        StringUtil.checkName(tagName);
        this.getCount();
        // The run is copied first because each remove shifts the later entries down, so reading by
        // index during removal would skip nodes.
        final DocTreeNode[] array = new DocTreeNode[count];
        final ArrayList list = this.children;
        for (int i = 0; i < count; ++i) {
            array[0 + i] = (DocTreeNode) list.get(from + i);
        }

        // Each node is detached here, which clears its owner and links, before it moves under the
        // new element.
        for (int i = 0; i < count; ++i) {
            this.remove(array[i]);
        }

        final StyledElement2 el = new StyledElement2(tagName, 0);
        for (int j = 0; j < count; ++j) {
            el.children.append(array[j]);
        }

        // Inserting at from puts the wrapper where the first moved child was, since the run is
        // already gone.
        this.insertAt(from, el);
        return el;
    }

    @Override
    public final int getCount() {
        return this.children.size();
    }

    /**
     * Adds at the end: links the new node with the entry that Helpers.getFromStart(children, -1)
     * returns, and leaves its previous link null since nothing follows it.
     */
    @Override
    public final void append(final DocTreeNode dv) {
        dv.content = this.parent;
        DocTreeNode next;
        if (this.getCount() > 0) {
            next = (DocTreeNode) Helpers.getFromStart(this.children, -1);
            next.previous = dv;
        } else {
            next = null;
        }
        dv.next = next;
        dv.previous = null;
        Strings.appendNode(this.children, dv);
    }

    /**
     * Links the node with the entries at n-1 and n before the list shifts; n equal to getCount()
     * appends. An out-of-range n fails in the get calls or in add.
     */
    @Override
    public final void insertAt(final int n, final DocTreeNode next) {
        if (n >= 0) {
            this.getCount();
        }
        next.content = this.parent;

        if (n > 0) {
            final DocTreeNode dv = (DocTreeNode) this.children.get(n - 1);
            dv.previous = next;
            next.next = dv;
        }

        if (n < this.getCount()) {
            final DocTreeNode dv2 = (DocTreeNode) this.children.get(n);
            dv2.next = next;
            next.previous = dv2;
        }

        this.children.add(n, next);
    }

    /**
     * Joins the neighbours of dv to each other, then clears dv's owner and links and removes it
     * from the list; ArrayList.remove takes out only the first equal entry.
     */
    @Override
    public final void remove(final DocTreeNode dv) {
        this.children.indexOf(dv);
        final DocTreeNode next = dv.next;
        if (next != null) {
            next.previous = dv.previous;
        }

        final DocTreeNode previous = dv.previous;
        if (previous != null) {
            previous.next = dv.next;
        }

        dv.content = null;
        dv.next = null;
        dv.previous = null;
        this.children.remove(dv);
    }

    @Override
    public final Iterator iterator() {
        return this.children.iterator();
    }

    @Override
    public final DocTreeNode get(final int n) {
        return (DocTreeNode) this.children.get(n);
    }
}
