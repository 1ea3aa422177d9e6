/*
 * Gathers the tab children of a tab stop list into tabStops as TextTabStopHandler objects, in
 * document order. The element has no attributes, and any other child throws.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class TextTabStopListHandler extends XmlNode {
	public List tabStops;

	public TextTabStopListHandler() {
		tabStops = new ArrayList();
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		XmlNode ret;
		if ("tab".equals(localName)) {
			TextTabStopHandler tabStop = new TextTabStopHandler();
			// The list keeps document order and is not sorted by the pos values, and duplicate tab
			// elements are all kept.
			tabStops.add(tabStop);
			ret = tabStop;
		} else {
			throw new RuntimeException(
				Helpers.concatThreeStrings("Element 'CT_TextTabStopList' sholdn't have child element '", 
					localName, "'!"));
		}
		return ret; 
	}
}
