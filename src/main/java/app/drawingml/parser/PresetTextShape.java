/*
 * Parses a preset text shape: its only allowed child, avLst, becomes a GeomGuideList of adjust
 * values, and readAttributes reads the prst attribute.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class PresetTextShape extends XmlNode {

	/**
	 * Null until an avLst child is seen.
	 */
	public GeomGuideList adjustValues;


	@Override
	public final XmlNode createChild(String name) {
		if ("avLst".equals(name)) {
			this.adjustValues = new GeomGuideList();
			return this.adjustValues;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_PresetTextShape' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String presetType = attr.getValue("prst");

		final String s = new String(presetType);
	}
}
