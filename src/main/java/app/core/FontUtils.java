package app.core;

import app.render.FontResolver;
import doc.util.Strings;

/*
 * Font name and charset helpers.
 */
public final class FontUtils
{
	public static StringIntMap compactWidths;
	public static StringIntMap normalWidths;
	
	/**
	 * isCommonFont searches this whole array, so adding a name here makes that font count as
	 * common.
	 */
	public static String[] commonFontNames = 
	{ 
		"Arial",
		"Times New Roman",
		"Courier New",
		"Symbol",
		"Wingdings"
	};

	public static Object lock = new Object();

	/**
	* Loads the embedded Fanwood font.
	*/
	public static Font loadFanwoodFont()
	{
		try
		{
			// The resource is closed in the finally block even when parsing fails; any exception
			// is rethrown unchecked, so callers need no throws clause.
			OutputSink resource = FontLoader.loadResource("Aspose.Resources.Fanwood.ttf");
			try
			{
				byte[] data = Strings.readAll(resource);
				return new FontParser().parseFont(new ByteArraySource(data), null);
			}
			finally
			{
				resource.close();
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	* Maps Windows code pages to charsets.
	*/
	public static IntHashMap codePageTable = new IntHashMap();
	
	static
	{
		// Keys are Windows code pages and values are charset numbers that key charsetTable. For
		// example, 1251 maps to 204, and 204 maps to "windows-1251".
		codePageTable.putInternal(1252, 0, true);
		codePageTable.putInternal(932, 128, true);
		codePageTable.putInternal(949, 129, true);
		codePageTable.putInternal(936, 134, true);
		codePageTable.putInternal(950, 136, true);
		codePageTable.putInternal(1253, 161, true);
		codePageTable.putInternal(1254, 162, true);
		codePageTable.putInternal(1258, 163, true);
		codePageTable.putInternal(1255, 177, true);
		codePageTable.putInternal(1256, 178, true);
		codePageTable.putInternal(1257, 186, true);
		codePageTable.putInternal(1251, 204, true);
		codePageTable.putInternal(874, 222, true);
		codePageTable.putInternal(1250, 238, true);
	}
	
	/**
	 * Charsets 77 and 130 appear only in this table, so no code page maps to them.
	 */
	public static PropertyMap charsetTable = new PropertyMap(true);

	static
	{
		charsetTable.putString(0, "iso-8859-1");
		charsetTable.putString(77, "macintosh");
		charsetTable.putString(128, "shift_jis");
		charsetTable.putString(129, "ks_c-5601-1987");
		charsetTable.putString(130, "KS C-5601-1992");
		charsetTable.putString(134, "GBK");
		charsetTable.putString(136, "Big5");
		charsetTable.putString(161, "windows-1253");
		charsetTable.putString(162, "iso-8859-9");
		charsetTable.putString(163, "windows-1258");
		charsetTable.putString(177, "windows-1255");
		charsetTable.putString(178, "windows-1256");
		charsetTable.putString(186, "windows-1257");
		charsetTable.putString(204, "windows-1251");
		charsetTable.putString(222, "windows-874");
		charsetTable.putString(238, "windows-1250");
	}
	
	/**
	 * The order is fixed: indexes 0 to 6 must match the case labels in codePageOf.
	 */
	public final static AttributeSet2 charsetNames = new AttributeSet2(
			"BALTIC", "CE", "CYR", "GREEK", "TUR", "BATANG", "\u660E\u671D");
	
	/**
	* Returns the loaded flag of the font found by the given name.
	*/
	public static boolean hasGlyph(ResourceProvider resProvider, String fontName)
	{
		// resProvider must be a FontResolver, or the cast throws ClassCastException.
		FontResolver resolver = (FontResolver) resProvider;
		return resolver.findFont(fontName, 0).loaded;
	}
	
	/**
	* Maps characters 0x20..0xFF into the symbol font area
	* by addition of 0xF000.
	*/
	public static char toSymbolArea(char c)
	{
		// Bounds are inclusive. For example, 'A' (65) becomes 0xF041; characters below 32 or above
		// 255 are returned unchanged.
		boolean symbolArea = c >= 32 && c <= 255;
		if (symbolArea)
			return (char)(c + 61440);
		return c;
	}
	
	/**
	* Maps characters of the symbol font area (0xF020..0xF0FF)
	* back by subtraction of 0xF000.
	*/
	public static char fromSymbolArea(char c)
	{
		// This is the inverse of toSymbolArea for the whole range. For example, 0xF041 becomes
		// 'A'.
		boolean symbolArea = c >= '\uf020' && c <= '\uf0ff';
		if (symbolArea)
			return (char)(c - 61440);
		return c;
	}
	
	/**
	* Checks whether the value lies outside the range 2..3276.
	*/
	public static boolean isOutOfRange(int coordinate)
	{
		// Both bounds are in range, so 2 and 3276 give false.
		return coordinate < 2 || coordinate > 3276;
	}
	
	/**
	* Returns the charset for the last word of a font name, or 1 if it is not known.
	*/
	public static int codePageOf(String name)
	{
		// With no space, i is -1 and the whole name is used. For example, "Arial CYR" gives "CYR",
		// then index 2, then 204. The name is upper-cased, so "cyr" matches too.
		int i = name.lastIndexOf(" ");
		name = name.substring(i + 1).toUpperCase();
		switch (charsetNames.indexOf(name))
		{
			case 0:
				return 186;
			case 1:
				return 238;
			case 2:
				return 204;
			case 3:
				return 161;
			case 4:
				return 162;
			case 5:
				return 129;
			case 6:
				return 128;
		}
		return 1;
	}
	
	/**
	* Maps every character of the string out of the symbol font area.
	*/
	public static String decodeSymbols(String s)
	{
		// An empty string gives an empty result.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			sb.append(fromSymbolArea(s.charAt(i)));
		}
		return sb.toString();
	}
	
	/**
	* Maps outdated font names from a fixed list to the fonts used instead.
	*/
	public static String mapFontName(String name)
	{
		// Only exact, case-sensitive matches are replaced. Any other name, including null, is
		// returned as given.
		if ("Helv".equals(name))
		{
			return "Arial";
		}
		else if ("Tms Rmn".equals(name))
		{
			return "Times New Roman";
		}
		else if ("MS Serif".equals(name))
		{
			return "Times New Roman";
		}
		else if ("MS Sans Serif".equals(name))
		{
			return "Microsoft Sans Serif";
		}
		else if ("Courier".equals(name))
		{
			return "Courier New";
		}
		return name;
	}
	
	/**
	* Checks whether the name belongs to a symbol font.
	*/
	public static boolean isSymbolFont(String name)
	{
		// This is a case-sensitive substring test, so "Wingdings 2" also counts.
		return name.indexOf("Symbol") >= 0 || name.indexOf("Webdings") >= 0
				|| name.indexOf("Wingdings") >= 0 || name.indexOf("Dingbats") >= 0;
	}
	
	/**
	* Checks if font is one of most common Windows TrueType fonts.
	*/
	public static boolean isCommonFont(String name)
	{
		return Strings.indexOf(commonFontNames, name, commonFontNames.length) != -1;
	}
}
