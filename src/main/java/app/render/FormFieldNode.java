/*
 * Run node for a form field, with node type 22 and symbol character U+0013; visitors reach it
 * through visitFormFieldNode.
 */
package app.render;

public class FormFieldNode extends CommentedRun {
    public byte[] extraData;

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.visitFormFieldNode(this));
    }

    @Override
    public int getNodeType() {
        return 22;
    }

    public final FormField getFormField() {
        // The level is validated first; the field returned is the next node of type 25.
        ReferenceLookup2.validateLevel(this.level);
        return (FormField) findNextOfType(25);
    }

    public FormFieldNode(Document3 host, CssStyle symbolStyle, int level) {
        super(host, '\u0013', symbolStyle, level);
    }
}
