/*
 * Gathers the ln children of a line style list into lineStyles as LineProperties handlers, in
 * document order. The element has no attributes, and other children throw.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class LineStyleListHandler extends XmlNode {
	public List lineStyles; 

	public LineStyleListHandler() {
		lineStyles = new ArrayList();
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		XmlNode ret;
		if ("ln".equals(localName)) {
			LineProperties lineStyle = new LineProperties();
			// Every ln is appended, so two identical ln elements give two entries.
			lineStyles.add(lineStyle);
			ret = lineStyle;
		} else {
			throw new RuntimeException(
				Helpers.concatThreeStrings("Element 'CT_LineStyleList' sholdn't have child element '", 
			        localName, "'!"));
		}
		return ret; 
	}
}
