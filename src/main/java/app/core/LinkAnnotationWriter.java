/*
 * Emits a /Link structure element, attaches each listed content item to the node on top of the tag
 * stack, then visits the element's own children. The element pushed first is popped at the end, so
 * push and pop stay paired.
 */
package app.core;

import app.util.Helpers;

public final class LinkAnnotationWriter extends ContentElement {

    // IDs of the content items placed under the /Link element.
    public IntList annotations = new IntList(); 

    public LinkAnnotationWriter() {
    }

    @Override
    public final void accept(TagStack pf) {
        pf.pushElement("/Link", "");

        for (int i = 0; i < annotations.size(); ++i) {
            int id = annotations.get(i);
            // When the lookup gives null, that ID is skipped and nothing is attached.
            IndexItem obj = (IndexItem)pf.handler.buffers.second.get(id);

            if (obj != null) {
                ParentNode parent = pf.peekNode();
                StructureNode kid = new StructureNode(obj.target, obj.name);

                Helpers.addItem(parent.kids, kid);
                obj.parent = parent;
            }
        }

        super.accept(pf);
        pf.stack.pop();
    }
}
