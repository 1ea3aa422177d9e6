/*
 * Wraps its content in a /Footnote structure element by pushing the tag, letting the base class
 * visit the content, then popping it.
 */
package app.core;

public final class FootnoteWrapper extends ContentElement {
    @Override
    public final void accept(TagStack tagStack) {
        tagStack.pushElement("/Footnote", "");
        super.accept(tagStack);
        tagStack.stack.pop();
    }
}
