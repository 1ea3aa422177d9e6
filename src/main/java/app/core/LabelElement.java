package app.core;

public final class LabelElement extends ContentElement {
    @Override
    public final void write(final TagStack tagStack) {
        // Opens a /Lbl tag around the children. The pop below must match this push.
        tagStack.pushElement("/Lbl", "");
        super.write(tagStack);
        tagStack.stack.pop();
    }
}
