package app.core;

public final class EndnoteWriter
extends ContentElement {
    @Override
    public final void writeEndnotes(TagStack tagStack) {
        // Pushes /Endnote before the inherited output and pops it afterwards, so the stack stays
        // balanced.
        tagStack.pushElement("/Endnote", "");
        super.writeEndnotes(tagStack);
        tagStack.stack.pop();
    }
}
