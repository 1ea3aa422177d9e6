/*
 * Collects the text of tokens 96 and 97 into keyValue and keyName, then on token 95 names the
 * target with PathUtil.appendFragment of the two. Token 98 is accepted by createChild but stores
 * nothing, and a part whose token never ended is passed as null.
 */
package app.render;

import app.core.PathUtil;

public final class StringTokenHandler extends ChartHandler
{
	public String keyName;

	public String keyValue;

	public DrawingElement target;

	@Override
	public final void onEnd(TokenReader reader)
	{
		switch (getCursor().value)
		{
			case 96:
			{
				keyValue = reader.getBuilderText();

				break;
			}

			case 97:
			{
				keyName = reader.getBuilderText();

				break;
			}

		}
	}

	@Override
	public final ChartHandler createChild(PairValue2 token)
	{
		final ChartHandler result;
		switch (token.value)
		{
			case 96:
			case 97:
			case 98:
				result = this;

				break;
			default:
				result = null;

				break;
		}

		return result;
	}

	@Override
	public final void onFinish()
	{
		if (getCursor().value == 95)
		{
			target.setName(PathUtil.appendFragment(keyName, keyValue));
		}

	}

	public StringTokenHandler(RtfReader context, DrawingElement target)
	{
		super(context);
		this.target = target;
	}
}
