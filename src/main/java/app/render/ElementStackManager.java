/*
 * Keeps HTML block wrappers in step with chains of nested RunProperties nodes looked up in the
 * section tree. The stack holds levels, and each level lists its open nodes from outermost to
 * innermost. openTo moves the top level to the chain ending at an id, closing extra nodes through
 * popLevels and opening missing ones as div or blockquote elements with border and margin CSS.
 * closeCurrent closes a level's nodes and drops the level. The host is cast to HtmlDocumentWriter
 * for every tag written.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.ReverseStack;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Stack;

public final class ElementStackManager
{
    public Tagged host;
    public SectionTree tree;
    public ReverseStack stack;

    public ElementStackManager(final Tagged host, final SectionTree tree) {
        this.host = host;
        this.tree = tree;
        (this.stack = new ReverseStack()).push(new ListHolder2());
    }

    public final void onEvent(final StyledBox styledBox) {
        // A primary-page child closes every node open on the current level.
        if (styledBox.isPrimaryPageChild()) {
            popAll();
        }
    }

    /**
     * Removes the last count nodes of the top level, innermost first. A node with attributes
     * closes the writer's current element, whose tag is checked against div for language 0 or 2
     * and blockquote for language 1. Any other language drops the node without touching the HTML.
     */
    public final void popLevels(final int count) {
        top().size();
        for (int i = 0; i < count; ++i) {
            final ListHolder2 top = top();
            final RunProperties last = top.last();
            final ArrayList items = top.items;
            items.remove(items.size() - 1);
            if (last.getData().attributeCount() > 0) {
                final int language = last.language;
                final DocumentBuilder2 htmlWriter;
                final String s;
                if (language == 0) {
                    htmlWriter = ((HtmlDocumentWriter)this.host).htmlWriter;
                    s = "div";
                }
                else if (language == 1) {
                    htmlWriter = ((HtmlDocumentWriter)this.host).htmlWriter;
                    s = "blockquote";
                }
                else if (language == 2) {
                    htmlWriter = ((HtmlDocumentWriter)this.host).htmlWriter;
                    s = "div";
                }
                else {
                    continue;
                }
                final String text = htmlWriter.currentNode.tagName;
                MessageFormatter.checkEqual(text, s);
                htmlWriter.closeNode();
            }
        }
    }

    public final void openTo(final int id) {
        // Nothing to do if the innermost open node already has this id.
        final boolean b = this.top().size() != 0 && this.top().last().id == id;
        if (b) {
            return;
        }
        RunProperties node = this.tree.getNode(id);
        if (node != null) {
            final ArrayList<RunProperties> list = new ArrayList<RunProperties>();
            // Walks parent links, with node.index holding the parent's id, until an index is 0 or
            // less. Each node is inserted at the front, so the list runs root first. Example: node
            // 7 with index 3 and node 3 with index 0 give [3, 7].
            while (true) {
                list.add(0, node);
                final int index = node.index;
                if (index <= 0) {
                    break;
                }
                node = this.tree.getNode(index);
            }
            list.size();
            final ListHolder2 top = this.top();
            int i;
            int min;
            // min ends as the length of the prefix shared by the open nodes and the chain.
            // Example: open [3, 5] and chain [3, 7] give 1, so 5 is closed and 7 is opened.
            for (i = 0, min = Math.min(top.items.size(), list.size()); i < min; ++i) {
                if (top.get(i).id != list.get(i).id) {
                    min = i;
                    break;
                }
            }
            this.top().size();
            this.popLevels(this.top().size() - min);
            for (; min < list.size(); ++min) {
                node = list.get(min);
                final Stack internalStack = this.stack;
                if (internalStack == null) {
                    throw null;
                }
                int depth = internalStack.size();
                int found;
                // look for the node in any open level, innermost first
                while (true) {
                    if (depth <= 0) {
                        found = 0;
                        break;
                    }
                    depth--;
                    if (((ListHolder2)internalStack.elementAt(depth)).items.contains(node)) {
                        found = 1;
                        break;
                    }
                }
                // A node already open on any level is neither reopened nor added again.
                if (found != 0) {
                    continue;
                }
                // The node is recorded even when it has no attributes or an unlisted language, so
                // popLevels still removes it later.
                Strings.addTo(this.top().items, node);
                if (node.getData().attributeCount() > 0) {
                    final int language = node.language;
                    final DocumentBuilder2 documentBuilder2;
                    final String s;
                    if (language == 0) {
                        documentBuilder2 = ((HtmlDocumentWriter)this.host).htmlWriter;
                        s = "div";
                    }
                    else if (language == 1) {
                        documentBuilder2 = ((HtmlDocumentWriter)this.host).htmlWriter;
                        s = "blockquote";
                    }
                    else if (language == 2) {
                        documentBuilder2 = ((HtmlDocumentWriter)this.host).htmlWriter;
                        s = "div";
                    }
                    else {
                        continue;
                    }
                    documentBuilder2.openNode(s, 0);
                    final ParagraphFormat2 dateFormat2 = new ParagraphFormat2(node.getData(), null);
                    final CssBuilder textStyle5 = new CssBuilder();
                    BorderStyleHelper.writeBorderAttributes(textStyle5, dateFormat2.getTabFormat());
                    // stored in twips, written in points
                    textStyle5.setUnitProperty("margin-top", ((Integer)node.getData().getOrDefault(1594)).intValue() / 20.0, 4);
                    textStyle5.setUnitProperty("margin-bottom", ((Integer)node.getData().getOrDefault(1595)).intValue() / 20.0, 4);
                    textStyle5.setUnitProperty("margin-right", ((Integer)node.getData().getOrDefault(1593)).intValue() / 20.0, 4);
                    textStyle5.setUnitProperty("margin-left", ((Integer)node.getData().getOrDefault(1592)).intValue() / 20.0, 4);
                    ((HtmlDocumentWriter)this.host).styleWriter.applyStyle(textStyle5);
                }
            }
        }
        else {
            // An id missing from the tree closes everything on the current level.
            this.popAll();
        }
    }

    /**
     * Closes every node on the top level, then discards that level unless it is the base one.
     */
    public final void closeCurrent() {
        this.stack.size();
        this.top().size();
        this.popAll();
        if (this.stack.size() > 1) {
            this.stack.pop();
        }
    }

    public final ListHolder2 top() {
        return (ListHolder2) this.stack.peek();
    }

    public final void popAll() {
        this.popLevels(this.top().size());
    }
}
