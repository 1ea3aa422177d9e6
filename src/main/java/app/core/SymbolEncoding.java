/*
 * Encodes character codes for the Symbol font. writeCode maps each code through CMAP and writes a
 * single byte, and begin and end wrap a run in angle brackets.
 */
package app.core;

public final class SymbolEncoding extends AppearanceVisitor
{
	public static IntHashMap CMAP;
	
	// printable codes map to themselves, also from their 0xF000-based aliases
	static
	{
		SymbolEncoding.CMAP = new IntHashMap();
		for(int i = 0x20; i <= 0x7E; ++i)
		{
			SymbolEncoding.CMAP.putInternal(i, i, true);
			SymbolEncoding.CMAP.putInternal(i + 0xF000, i, true);
		}

		// Leaves 0xF0 and its alias 0xF0F0 out of the table.
		for(int code = 0xA1; code <= 0xFE; ++code)
			if(code != 0xF0)
			{
				SymbolEncoding.CMAP.putInternal(code, code, true);
				SymbolEncoding.CMAP.putInternal(code + 0xF000, code, true);
			}
	}
	
	public SymbolEncoding()
	{
		
	}
	
	@Override
	public final void writeDictionary(ObjectWriter writer)
	{
		
	}
	
	@Override
	public final void end(PdfWriter output)
	{
		output.writeRaw(">");
	}
	
	@Override
	public final void begin(PdfWriter output)
	{
		output.writeRaw("<");
	}
	
	@Override
	public final void writeCode(int code, PdfWriter output)
	{
		String v;
		int sv = SymbolEncoding.CMAP.get(code);
		byte v2;
		// Unmapped codes become 63, the ASCII question mark: 0xF041 maps to 0x41, while 0x7F falls
		// back to 63.
		if(!IntHashMap.isEmptyKey(sv))
			v2 = (byte)sv;
		else
			v2 = (byte)63;
		
		byte[] array = StringUtil.toBytes(v2);
		v = new String(array);
		output.writeRaw(v);
	}
	
}
