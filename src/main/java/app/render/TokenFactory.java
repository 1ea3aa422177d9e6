package app.render;

import app.core.DataReader;

public final class TokenFactory extends Plcf
{

	@Override
	public final Object readItem(DataReader data)
	{
		// Each item read from data becomes a new FormatHolder.
		return new FormatHolder(data);
	}

	public TokenFactory()
	{
		super(12);
	}
}
