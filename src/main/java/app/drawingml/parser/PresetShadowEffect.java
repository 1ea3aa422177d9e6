/*
 * Parses a preset shadow effect whose color is given by one of six color child elements, each
 * mapped by name to its own field. readAttributes reads the preset name and the optional dist and
 * dir attributes.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class PresetShadowEffect extends XmlNode {

	public ScRgbColor scRgbColor;
	public SRgbColor sRgbColor;
	public HslColor hslColor;
	public SystemColor sysColor;
	public SchemeColor schemeColor;
	public PresetColor presetColor;

	/**
	 * A repeated color element replaces the stored node; other color fields are left as they were.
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

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PresetShadowEffect' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String presetType = attr.getValue("prst");

		final String s = new String(presetType);

		final String distance = attr.getValue("dist");

		// dist is parsed as a long and dir as an int, so a dist above Integer.MAX_VALUE still
		// parses while such a dir value throws NumberFormatException.
		if (distance != null) {
			final long l = Long.parseLong(distance);
		}

		final String direction = attr.getValue("dir");

		if (direction != null) {
			final int i = Integer.parseInt(direction);
		}
	}
}
