/*
 * Tree node for one relationship part with a content range. The constructor trims the range by
 * `relInfo.order` on each side, and `buildRecord` decodes that range into a buffer rewound to
 * position 0. `collectDescendants` flattens the subtree depth-first, and `resolveLabel` inherits a
 * label from the nearest ancestor that has one.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.MessageFormatter;
import java.util.ArrayList;
import java.util.Iterator;

public class DocNode2 {

    public String name;
    public RelationInfo style;
    public ArrayList children = new ArrayList();
    public String label;
    public DocNode2 parent;
    public int startOffset;
    public int endOffset;

    public DocNode2(String relId, DocNode2 parentNode, RelationInfo relInfo, int contentStart, int contentEnd) {
        this.name = relId;
        this.parent = parentNode;
        this.style = relInfo;
        label = "";
        int adj = relInfo.order;
        // The range is trimmed symmetrically. For example start 100, end 500 and order 2 give 102
        // and 498.
        this.startOffset = contentStart + adj;
        this.endOffset = contentEnd - adj;
    }

    public final ByteBuffer2 buildRecord() {
        try {
            ByteBuffer2 rec = new ByteBuffer2(0);
            QuotedPrintableDecoder.decode(rec, name, startOffset, endOffset, style.contentType);
            rec.setPosition(0L);
            return rec;
        } catch (Exception e) {
            // Any failure while decoding yields null, so callers must check for null rather than
            // catch an exception.
            return null;
        }
    }

    public final void collectDescendants(ArrayList resultList) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            DocNode2 child = (DocNode2) it.next();
            // Preorder: each child is added before its own descendants, and the node itself is
            // never added.
            resultList.add(child);
            resultList.size();
            child.collectDescendants(resultList);
        }
    }

    // Walks up the parents until a node with a non-empty label is found.
    public final String resolveLabel() {
        DocNode2 current = this;
        // If no node up to the root has a label, the root's label is returned even when it is null
        // or empty.
        while (MessageFormatter.isNullOrEmpty(current.label) && current.parent != null) {
            current = current.parent;
        }
        return current.label;
    }
}
