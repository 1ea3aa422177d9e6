/*
 * Collects a color scheme: twelve named color slots (two dark, two light, six accents, hyperlink
 * and followed hyperlink) plus an optional extension list. Each recognized child element name
 * creates a fresh Color2, stores it in its slot and returns it for the caller to populate. Any
 * other name throws a RuntimeException. Slots whose elements never appear stay null.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class ColorScheme extends XmlNode {

	public Color2 dark1;
	public Color2 light1;
	public Color2 dark2;
	public Color2 light2;
	public Color2 accent1;
	public Color2 accent2;
	public Color2 accent3;
	public Color2 accent4;
	public Color2 accent5;
	public Color2 accent6;
	public Color2 hyperlink;
	public Color2 followedHyperlink;
	public OfficeArtExtensionList extensions;


	/**
	 * Mapping is by element name only, so document order does not matter; a second dk1 or accent3
	 * replaces the first node.
	 */
	@Override
	public final XmlNode createChild(String name) {
		if ("dk1".equals(name)) {
			this.dark1 = new Color2();
			return this.dark1;
		}

		if ("lt1".equals(name)) {
			this.light1 = new Color2();
			return this.light1;
		}

		if ("dk2".equals(name)) {
			this.dark2 = new Color2();
			return this.dark2;
		}

		if ("lt2".equals(name)) {
			this.light2 = new Color2();
			return this.light2;
		}

		if ("accent1".equals(name)) {
			this.accent1 = new Color2();
			return this.accent1;
		}

		if ("accent2".equals(name)) {
			this.accent2 = new Color2();
			return this.accent2;
		}

		if ("accent3".equals(name)) {
			this.accent3 = new Color2();
			return this.accent3;
		}

		if ("accent4".equals(name)) {
			this.accent4 = new Color2();
			return this.accent4;
		}

		if ("accent5".equals(name)) {
			this.accent5 = new Color2();
			return this.accent5;
		}

		if ("accent6".equals(name)) {
			this.accent6 = new Color2();
			return this.accent6;
		}

		if ("hlink".equals(name)) {
			this.hyperlink = new Color2();
			return this.hyperlink;
		}

		if ("folHlink".equals(name)) {
			this.followedHyperlink = new Color2();
			return this.followedHyperlink;
		}

		// extLst goes to an OfficeArtExtensionList, the same list type used by other nodes in this
		// package.
		if ("extLst".equals(name)) {
			this.extensions = new OfficeArtExtensionList();
			return this.extensions;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorScheme' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String name = attr.getValue("name");

		final String s = new String(name);
	}
}
