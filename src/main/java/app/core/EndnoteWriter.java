/*
 * Wraps the inherited content traversal in an /Endnote element on the tag stack.
 */
package app.core;

public final class EndnoteWriter
extends ContentElement {
    @Override
    public final void accept(TagStack tagStack) {
        tagStack.pushElement("/Endnote", "");
        super.accept(tagStack);
        // Pops the element pushed above so the stack is balanced after the base visit.
        tagStack.stack.pop();
    }
}
