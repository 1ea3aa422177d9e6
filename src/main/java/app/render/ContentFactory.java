/*
 * Reads each item of this table as an IntTriple built from the reader.
 */
package app.render;

import app.core.DataReader;

public final class ContentFactory extends Plcf
{
	public ContentFactory()
	{
		super(6);
	}

	@Override
	public final Object readItem(DataReader reader)
	{
		return new IntTriple(reader);
	}
}
