/*
 * Handles only token 121: onUpdate keeps its integer, and onEnd stores the collected text in the
 * context's bookmarkMap under that integer. createChild returns null for every other token.
 */
package app.render;

public final class IntegerTokenHandler extends ChartHandler
{
	public int value;

	@Override
	public final void onEnd(TokenReader reader)
	{
		if (getCursor().value == 121)
		{
			RtfReader rtfContext = context;
			int index = value;
			String name = reader.getBuilderText();
			rtfContext.bookmarkMap.put(index, name);
		}

	}

	@Override
	public final ChartHandler createChild(PairValue2 token)
	{
		if (token.value != 121)
			return null;
		else
			return this;
	}

	@Override
	public final void onUpdate(TokenReader reader)
	{
		if (getCursor().value == 121)
			value = reader.parseInt();

	}

	public IntegerTokenHandler(RtfReader context)
	{
		super(context);
	}
}
