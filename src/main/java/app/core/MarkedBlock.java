/*
 * Visits its content inside a pushed /LBody element, and pops that element afterwards.
 */
package app.core;

public final class MarkedBlock extends ContentElement
{
	public MarkedBlock()
	{
		
	}

        @Override
	public final void accept(TagStack tagStack)
	{
		tagStack.pushElement("/LBody", "");
		super.accept(tagStack);
		tagStack.stack.pop();
	}
}
