/*
 * A tab character node, built on CharacterSymbol with '\t', that dispatches to visitTabbedText and
 * accepts only when Node2.isValidVisitorAction approves the visitor's return code.
 */
package app.render;

public class TabbedTextVisitor extends CharacterSymbol {

    public int startOffset = 0;
    public int maxLevel = 3;
    public int currentLevel = 0;

    public TabbedTextVisitor(Document3 document3,
                             CssStyle tabStyle) {
        super(document3, '\t', tabStyle);
    }

    @Override
    public boolean accept(NodeVisitor4 iDocumentNodeVisit) {
        int rval = iDocumentNodeVisit.visitTabbedText(this);
        return (Node2.isValidVisitorAction(rval));
    }
}
