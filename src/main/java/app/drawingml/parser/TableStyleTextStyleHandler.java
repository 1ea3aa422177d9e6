/*
 * Handles a table style text style. The b and i attributes are kept as text, and the font, font
 * reference, six color kinds and extensions come from child elements, each in its own field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TableStyleTextStyleHandler extends XmlNode {
	public FontCollectionParser				font;
	public FontReferenceParser				fontRef;
	public ScRgbColor	   scRgbColor;
	public SRgbColor	  srgbColor;
	public HslColor                hslColor;
	public SystemColor		sysColor;
	public SchemeColor		schemeColor;
	public PresetColor		prstColor;
	public OfficeArtExtensionList	extensionList;

	/**
	 * Holds the b attribute text as given, or def when the attribute is absent; it is not
	 * converted to a boolean.
	 */
	public String					bold;
	public String					italic;

	public TableStyleTextStyleHandler() {
		// Both fields start as def, and readAttributes overwrites each one only when its matching
		// attribute is present.
		bold = "def";
		italic = "def";
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		String b = attribs.getValue("b");
		if (b != null) {
			bold = new String(b);
		}
		String i = attribs.getValue("i");
		if (i != null) {
			italic = new String(i);
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		XmlNode ret = null;
		// font and fontRef can both be set, as can several color kinds, and a repeated child
		// replaces the earlier one. Unknown names throw a RuntimeException naming
		// CT_TableStyleTextStyle.
		if ("font".equals(localName))
			ret = font = new FontCollectionParser();
		else if ("fontRef".equals(localName))
			ret = fontRef = new FontReferenceParser();
		else if ("scrgbClr".equals(localName))
			ret = scRgbColor = new ScRgbColor();
		else if ("srgbClr".equals(localName))
			ret = srgbColor = new SRgbColor();
		else if ("hslClr".equals(localName))
			ret = hslColor = new HslColor();
		else if ("sysClr".equals(localName))
			ret = sysColor = new SystemColor();
		else if ("schemeClr".equals(localName))
			ret = schemeColor = new SchemeColor();
		else if ("prstClr".equals(localName))
			ret = prstColor = new PresetColor();
		else if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings(
				"Element 'CT_TableStyleTextStyle' sholdn't have child element '", localName, "'!"));
		}
		return ret;
	}
}
