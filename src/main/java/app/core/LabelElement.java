package app.core;

public final class LabelElement extends ContentElement {
    @Override
    public final void accept(final TagStack tagStack) {
        // Opens a /Lbl tag around the children. The pop below must match this push.
        tagStack.pushElement("/Lbl", "");
        super.accept(tagStack);
        tagStack.stack.pop();
    }
}
