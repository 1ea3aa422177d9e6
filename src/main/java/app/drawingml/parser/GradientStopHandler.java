/*
 * Handles one gradient stop. The required pos attribute becomes an int, and the stop's color comes
 * from one of six color child kinds, each kept in its own field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class GradientStopHandler extends XmlNode {
	public int				pos;
	public ScRgbColor	 scRgbColor;
	public SRgbColor	srgbColor;
	public HslColor              hslColor;
	public SystemColor	  sysColor;
	public SchemeColor	   schemeColor;
	public PresetColor	       prstColor;

	public GradientStopHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
		String p = attribs.getValue("pos");
		// pos has no default. If it is missing, getValue returns null and Integer.parseInt throws
		// NumberFormatException, as it also does for text such as 50.5.
		pos = Integer.parseInt(p);
	}

	@Override
	public final XmlNode createChild(String localName) {
		// Each color element fills its own field, and a repeat of the same kind replaces the
		// earlier handler. Other names throw a RuntimeException naming CT_GradientStop.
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
			ret = prstColor = new PresetColor();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GradientStop' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
