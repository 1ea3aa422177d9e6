/*
 * Wraps its accepted content in a /TR entry pushed onto the tag stack and popped afterwards.
 */
package app.core;

public final class TextRenderMode extends ContentElement
{
	@Override
	public final void accept(TagStack tagStack)
	{
		tagStack.pushElement("/TR", "");
		super.accept(tagStack);
		tagStack.stack.pop();
	}

}
