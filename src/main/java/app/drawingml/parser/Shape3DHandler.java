/*
 * Handles a 3D shape element. The optional z, extrusionH and contourW attributes must be whole
 * numbers, and prstMaterial is read when present. Its bevel, color and extension children each go
 * to their own field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class Shape3DHandler extends XmlNode {
	public Bevel			bevelTop;
	public Bevel			bevelBottom;
	public Color2		extrusionColor;
	public Color2		contourColor;
	public OfficeArtExtensionList extensionList;

	@Override
	public final void readAttributes(Attributes attribs) {
		String z = attribs.getValue("z");
		// A malformed number throws NumberFormatException and stops handling of the element; an
		// absent attribute is skipped.
		if (z != null)
			Long.parseLong(z);
		String extrusionH = attribs.getValue("extrusionH");
		if (extrusionH != null)
			Long.parseLong(extrusionH);
		String contourW = attribs.getValue("contourW");
		if (contourW != null)
			Long.parseLong(contourW);
		String prstMaterial = attribs.getValue("prstMaterial");
		if (prstMaterial != null) {
			new String(prstMaterial);
		}
	}

	@Override
	public final XmlNode createChild(String localName) {
		// bevelT and bevelB both make a Bevel, and extrusionClr and contourClr both make a Color2.
		// The element name picks the field, so the top and bottom roles and the extrusion and
		// contour roles stay apart.
		XmlNode ret = null;
		if ("bevelT".equals(localName))
			ret = bevelTop = new Bevel();
		else if ("bevelB".equals(localName))
			ret = bevelBottom = new Bevel();
		else if ("extrusionClr".equals(localName))
			ret = extrusionColor = new Color2();
		else if ("contourClr".equals(localName))
			ret = contourColor = new Color2();
		else if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Shape3D' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
