/*
 * Collects the fill children of a background fill style list into one ordered list. Each of the
 * six fill kinds gets its own handler type, and every handler is appended to fills in document
 * order.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

import org.xml.sax.Attributes;

public final class BackgroundFillStyleListHandler extends XmlNode {
	/**
	 * Raw list holding handlers of mixed types, so a reader has to check each element's type
	 * before using it.
	 */
	public List fills;

	public BackgroundFillStyleListHandler() {
		fills = new ArrayList();
	}

	@Override
	public final void readAttributes(Attributes attribs) {
	}

	@Override
	public final XmlNode createChild(String localName) {
		XmlNode ret;
		if ("noFill".equals(localName))
			ret = new NoFillProperties();
		else if ("solidFill".equals(localName))
			ret = new SolidColorFillProperties();
		else if ("gradFill".equals(localName))
			ret = new GradientFillHandler();
		else if ("blipFill".equals(localName))
			ret = new BlipFillProperties();
		else if ("pattFill".equals(localName))
			ret = new PatternFillProperties();
		else if ("grpFill".equals(localName))
			ret = new GroupFillProperties();
		else {
			throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BackgroundFillStyleList' sholdn't have child element '",
				localName,
				"'!"));
		}
		// This line is reached only for recognized names, so a rejected child never adds an entry.
		// Duplicates such as two solidFill children are both kept.
		fills.add(ret);
		return ret;
	}
}
