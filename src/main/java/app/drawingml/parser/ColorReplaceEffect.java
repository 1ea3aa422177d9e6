/*
 * Parses a color replace effect whose content is a color element of one of six kinds. createChild
 * maps each element name to a new color node, stores it in the matching field and returns it so
 * the caller can fill it. No attributes are read.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class ColorReplaceEffect extends XmlNode {

	public ScRgbColor scRgbColor;
	public SRgbColor sRgbColor;
	public HslColor hslColor;
	public SystemColor sysColor;
	public SchemeColor schemeColor;
	public PresetColor presetColor;


	/**
	 * A repeated child name replaces the earlier node in its field, other color fields are left as
	 * they were, and unknown names throw.
	 */
	@Override
	public final XmlNode createChild(String name) {
		if ("scrgbClr".equals(name)) {
			this.scRgbColor = new ScRgbColor();
			return this.scRgbColor;
		}

		if ("srgbClr".equals(name)) {
			this.sRgbColor = new SRgbColor();
			return this.sRgbColor;
		}

		if ("hslClr".equals(name)) {
			this.hslColor = new HslColor();
			return this.hslColor;
		}

		if ("sysClr".equals(name)) {
			this.sysColor = new SystemColor();
			return this.sysColor;
		}

		if ("schemeClr".equals(name)) {
			this.schemeColor = new SchemeColor();
			return this.schemeColor;
		}

		if ("prstClr".equals(name)) {
			this.presetColor = new PresetColor();
			return this.presetColor;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorReplaceEffect' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
	}
}
