/*
 * Writes a style element into the document's head. It finds head under the root node, opens style
 * with type text/css, adds the tags joined into one text block, checks that the current node is
 * still style, and closes it.
 */
package app.render;

import app.core.MessageFormatter;

public final class StyleElementHandler2 extends TextStyleBase {
    public StyleElementHandler2(SaveOptions3 data, Document2 doc, boolean parse, AttributeWriter2 writer) {
        super(data, doc, parse, writer);
    }

    @Override
    public final void render(String[] tags, DocumentBuilder2 builder) {
        StyledElement2 head = builder.rootNode.children.findByName("head");
        // A separate builder positioned at head does the writing, so the builder passed in is only
        // read here.
        DocumentBuilder2 sb = new DocumentBuilder2(head);
        sb.openNode("style", 0);
        sb.addAttribute("type", "text/css");
        String content = joinLines(tags, false);
        sb.addText(content);
        MessageFormatter.expectTag(sb.currentNode.tagName, "style");
        sb.closeNode();
    }
}
