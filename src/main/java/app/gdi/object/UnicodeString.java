/*
 * Text shape whose name, when no label is set, is decoded from its raw bytes as UTF-16 little
 * endian; its type code is 2.
 */
package app.gdi.object;

import app.gdi.text.PathShape;

import java.io.UnsupportedEncodingException;

/**
 * Unicode строка.
 * 
 */
public final class UnicodeString extends PathShape
{
	@Override
	public final String getName()
	{
		String val = label;
		if (label == null)
		{
			try
			{
				val = new String(data, "UTF-16LE");
			}
			catch (UnsupportedEncodingException ex)
			{
				// Falls back to the platform default charset.
				val = new String(data);
			}
		}
		return val;
	}

	@Override
	public final int getType()
	{
		return 2;
	}
}
