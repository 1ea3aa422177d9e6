/*
 * Handles a default shape definition. Its shape properties, text body properties, list style,
 * shape style and extension list come from the spPr, bodyPr, lstStyle, style and extLst children,
 * each held in a separate field.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class DefaultShapeDefinitionHandler extends XmlNode {
	public ShapePropertiesHandler		shapeProperties;
	public TextBodyProperties bodyProperties;
	public TextListStyle	listStyle;
	public ShapeStyle			style;
	public OfficeArtExtensionList	extensionList;

	public DefaultShapeDefinitionHandler() {
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		// Fields for children that never appear stay null, and a child that appears twice leaves
		// only the later handler. Names outside these five throw a RuntimeException naming
		// CT_DefaultShapeDefinition.
		XmlNode ret = null;
		if ("spPr".equals(localName))
			ret = shapeProperties = new ShapePropertiesHandler();
		else if ("bodyPr".equals(localName))
			ret = bodyProperties = new TextBodyProperties();
		else if ("lstStyle".equals(localName))
			ret = listStyle = new TextListStyle();
		else if ("style".equals(localName))
			ret = style = new ShapeStyle();
		else if ("extLst".equals(localName))
			ret = extensionList = new OfficeArtExtensionList();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_DefaultShapeDefinition' sholdn't have child element '",
				localName, "'!"));
		}
		return ret;
	}
}
