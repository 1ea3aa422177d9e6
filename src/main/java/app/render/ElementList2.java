/*
 * Keeps an ordered list of MathNode children for one owner, setting each added node's owner and
 * neighbour links and fusing adjacent EscapedText nodes into one. append and insert merge text by
 * removing the neighbouring text node and re-adding a combined node, so one call can recurse and
 * bump modCount several times. get, getCount and iteration read the backing ArrayList directly.
 */
package app.render;

import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class ElementList2 implements Iterable<MathNode> {
    /**
     * Starts at 1 and is bumped by every remove, append and insert; a text merge bumps it in the
     * nested calls and again in the outer one.
     */
    public long modCount;

    public void remove(MathNode node) {
        elements.indexOf(node);
        node.attributes = null;
        // Splices the node out by joining its two neighbours to each other before its own links
        // are cleared.
        if (node.nextNode != null) node.nextNode.previousNode = node.previousNode;
        if (node.previousNode != null) node.previousNode.nextNode = node.nextNode;
        node.nextNode = null;
        node.previousNode = null;
        elements.remove(node);
        modCount++;
    }
    public void append(MathNode node) {
        // adjacent text nodes are merged into a single one
        if (node instanceof EscapedText && elements.size() > 0 && Helpers.getFromStart(elements, -1) instanceof EscapedText) {
            EscapedText lastElement = (EscapedText)Helpers.getFromStart(elements, -1);
            String update = lastElement.text + ((EscapedText)node).text;
            // Example: with "ab" as the last element, appending "cd" removes "ab" and appends a
            // new "abcd" node, which takes the last slot.
            remove(lastElement);
            append(new EscapedText(update));
        } else {
            node.attributes = owner;
            // The new node's nextNode is set to the former last element, and that element's
            // previousNode to the new node; a first node gets no nextNode.
            if (elements.size() > 0) {
                ((MathNode)Helpers.getFromStart(elements, -1)).previousNode = node;
                node.nextNode = (MathNode) Helpers.getFromStart(elements, -1);
            } else node.nextNode = null;
            node.previousNode = null;

            Strings.addElement(elements, node);
        }
        modCount++;
    }
    public void insert(int index, MathNode element) {
        elements.indexOf(element);
        elements.size();
        if (element instanceof EscapedText && index > 0 && elements.get(index - 1) instanceof EscapedText) {
            EscapedText prevElement = (EscapedText)elements.get(index - 1);
            remove(prevElement);
            String update = prevElement.text + ((EscapedText)element).text;
            // Going through insert again lets the merged node fuse with further text just before
            // it.
            insert(index - 1, new EscapedText(update));
            modCount++;
            return;
        }
        if (element instanceof EscapedText && elements.get(index) instanceof EscapedText) {
            EscapedText nextElement = (EscapedText)elements.get(index);
            remove(nextElement);
            String update = ((EscapedText)element).text + nextElement.text;
            // The removal shrank the list, so when index now equals the size the merged node goes
            // on the end.
            if (index < elements.size()) insert(index, new EscapedText(update));
            else append(new EscapedText(update));
        } else {
            element.attributes = owner;
            if (index > 0) {
                (elements.get(index - 1)).previousNode = element;
                element.nextNode = elements.get(index - 1);
            } else {
                element.nextNode = null;
            }
            (elements.get(index)).nextNode = element;
            element.previousNode = elements.get(index);
            elements.add(index, element);
        }
        modCount++;
    }
    public ElementList2(Element4 owner) {
        elements = new ArrayList<>();
        modCount = 1L;
        this.owner = owner;
    }
    public MathNode get(int index) {
        return elements.get(index);
    }

    public int getCount() {
        return elements.size();
    }
    @Override
    public Iterator<MathNode> iterator() {
        return elements.iterator();
    }

    public ArrayList<MathNode> elements;
    public Element4 owner;
}
