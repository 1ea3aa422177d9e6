/*
 * Handles a glow effect. It checks that the optional rad attribute is a whole number and takes its
 * color from one of six color child kinds, each stored in a field of its own.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class GlowEffectHandler extends XmlNode {
	public ScRgbColor	      scRgbColor;
	public SRgbColor	     srgbColor;
	public HslColor           hslColor;
	public SystemColor	sysColor;
	public SchemeColor	  schemeColor;
	public PresetColor	  presetColor;

	@Override
	public final void readAttributes(Attributes attribs) {
		String rad = attribs.getValue("rad");
		// A non-numeric or out-of-range rad throws NumberFormatException; an absent one is
		// skipped.
		if (rad != null)
			Long.parseLong(rad);
	}

	@Override
	public final XmlNode createChild(String localName) {
		// Nothing here stops two color kinds from both being set, so a reader must check which
		// fields are non-null. Any other name throws.
		XmlNode ret = null;
		if ("scrgbClr".equals(localName))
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
			ret = presetColor = new PresetColor();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GlowEffect' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
