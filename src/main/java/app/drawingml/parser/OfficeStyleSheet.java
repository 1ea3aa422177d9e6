/*
 * Builds the top-level style sheet node: theme elements, object defaults, extra color schemes,
 * custom colors and extensions each come from a child element and are stored in one field apiece.
 * createChild returns the new node so the caller can parse its contents. An unknown child name
 * throws a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class OfficeStyleSheet extends XmlNode {

	public BaseStyles themeElements;
	public ObjectStyleDefaults objectDefaults;
	public ColorSchemeList extraColorSchemeList;
	public CustomColorList customColorList;
	public OfficeArtExtensionList extensions;


	/**
	 * Absent children leave their fields null, and a repeated child replaces the earlier node.
	 */
	@Override
	public final XmlNode createChild(String name) {
		if ("themeElements".equals(name)) {
			this.themeElements = new BaseStyles();
			return this.themeElements;
		}

		if ("objectDefaults".equals(name)) {
			this.objectDefaults = new ObjectStyleDefaults();
			return this.objectDefaults;
		}

		if ("extraClrSchemeLst".equals(name)) {
			this.extraColorSchemeList = new ColorSchemeList();
			return this.extraColorSchemeList;
		}
		
		if ("custClrLst".equals(name)) {
			this.customColorList = new CustomColorList();
			return this.customColorList;
		}
		
		if ("extLst".equals(name)) {
			this.extensions = new OfficeArtExtensionList();
			return this.extensions;
		}
		
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_OfficeStyleSheet' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String s = attr.getValue("name");

		if (s != null) {
			final String name = new String(s);
		}
	}
}
