/*
 * Text shape whose name, when no label is set, is decoded from its raw bytes as Windows-1252; its
 * type code is 1.
 */
package app.gdi.object;

import app.gdi.text.PathShape;

import java.io.UnsupportedEncodingException;

/**
 * ANSI строка.
 * 
 */
public final class AnsiString extends PathShape
{
	@Override
	public final String getName()
	{
		if (label == null)
		{
			try
			{
				// Decoded again on each call; the result is not stored in label.
				return new String(data, "Cp1252");
			}
			catch (UnsupportedEncodingException ex)
			{
				// After the catch, control falls through to return label, which is null here.
				ex.printStackTrace();
			}
		}
		return label;
	}

	@Override
	public final int getType()
	{
		return 1;
	}
}
