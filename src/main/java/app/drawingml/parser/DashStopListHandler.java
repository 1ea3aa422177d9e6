/*
 * Gathers the ds children of a dash stop list into dashStops, one new DashStop per element in
 * document order. The element has no attributes, and any other child throws.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class DashStopListHandler extends XmlNode {
	public List dashStops;

	public DashStopListHandler() {
		dashStops = new ArrayList();
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		XmlNode ret;
		if ("ds".equals(localName)) {
			DashStop dashStop = new DashStop();
			dashStops.add(dashStop);
			ret = dashStop;
		} else {
			throw new RuntimeException(
				Helpers.concatThreeStrings("Element 'CT_DashStopList' sholdn't have child element '", 
					localName, "'!"));
		}
		return ret; 
	}
}
