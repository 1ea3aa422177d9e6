/*
 * Writes an html element: opening tag, its attributes, every child in order, then close last.
 */
package app.render;

import java.util.Iterator;

public final class HtmlFormat extends StyledElement2 {

    public HtmlFormat() {
        super("html", (byte)0);
    }

    @Override
    public final void write(final XhtmlWriter h) {
        h.writeYesElement(tagName);
        attributes.dispatch(h);
        Iterator<DocTreeNode> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().write(h);
        }
        h.close();
    }
}
