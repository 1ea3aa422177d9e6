/*
 * Connects OmmlParser's callbacks to a TreeBuilder. parse creates a handler and lets readOMath
 * drive it. Control properties are read into a CssStyle, each math block is appended to the
 * current node and made current, and reset closes it again.
 */
package app.render;

import app.core.AttributeSet2;

// Reader callbacks for a math element; its "ctrlPr" child supplies the run properties
public final class RunContainerHandler implements RenderState3 {

    public TreeBuilder context;

    public static final AttributeSet2 childNames
            = new AttributeSet2("del", "ins", "rPr", "annotation", "content");

    public static void parse(TreeBuilder context) {
        RunContainerHandler s = new RunContainerHandler(context);
        OmmlParser.readOMath(s);
    }

    public RunContainerHandler(TreeBuilder context) {
        this.context = context;
    }

    @Override
    public final void setState(Toggleable p) {
        ElementReader r = context.getFontTable();
        // Revision wrappers and rPr add to p, which must be a CssStyle such as getState returns;
        // annotation and content fall through without a skip call, and any other child is skipped.
        while (r.atElement("ctrlPr", 0)) {
            switch (childNames.indexOf(context.getFontTable().currentName())) {
                case 0:
                    RevisionHandler.writeInsDel(context, (CssStyle) p, true);
                    break;
                case 1:
                    RevisionHandler.writeInsDel(context, (CssStyle) p, false);
                    break;
                case 2:
                    RunPropertyReader.writeRunChildren(context, (CssStyle) p);
                    break;
                case 3:
                case 4:
                    break;
                default:
                    context.getFontTable().skip();
                    break;
            }
        }
    }

    @Override
    public final Toggleable getState() {
        // A fresh empty style is returned each time, so no two elements share a style object.
        return new CssStyle();
    }

    @Override
    public final ElementReader getReader() {
        return context.getFontTable();
    }

    @Override
    public final void applyDefaults(DefaultProperties3 q) {
        TreeBuilder ctx = context;
        // Without run properties, the block gets only the defaults q.
        MathBlock block = new MathBlock(ctx.getStyleSheet(), q);
        ctx.currentNode.appendChild(block);
        // Later content nests inside the block until reset runs closeNode(33).
        ctx.currentNode = block;
    }

    @Override
    public final void apply(DefaultProperties3 q, Toggleable p) {
        TreeBuilder ctx = context;
        MathBlock block = new MathBlock(ctx.getStyleSheet(), q, (CssStyle) p);
        ctx.currentNode.appendChild(block);
        ctx.currentNode = block;
    }

    @Override
    public final void reset() {
        context.closeNode(33);
    }

    @Override
    public final TreeBuilder getTreeBuilder() {
        return context;
    }

    @Override
    public final void clear() {
        // Remaining content is read as a body element in document mode and as inline content
        // otherwise.
        if (this.context.isDocumentMode()) {
            BodyElementReader.readElement(context);
        } else {
            InlineContentReader.parseInlineElement(context);
        }
    }
}
