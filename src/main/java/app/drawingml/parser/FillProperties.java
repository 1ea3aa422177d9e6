/*
 * Holds the fill of an element such as a table background: createChild recognizes six fill element
 * names, builds the matching handler, keeps it in a field and returns it. No attributes are read.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

/**
 * Several fields can be non-null if the XML has several fill children, since assigning one never
 * clears another.
 */
public final class FillProperties extends XmlNode {

	public NoFillProperties noFillProperties;
	public SolidColorFillProperties solidFillProperties;
	public GradientFillHandler gradFillProperties;
	public BlipFillProperties blipFillProperties;
	public PatternFillProperties pattFillProperties;
	public GroupFillProperties grpFillProperties;

	@Override
	public final XmlNode createChild(String name) {
		if ("noFill".equals(name)) {
			this.noFillProperties = new NoFillProperties();
			return this.noFillProperties;
		}

		if ("solidFill".equals(name)) {
			this.solidFillProperties = new SolidColorFillProperties();
			return this.solidFillProperties;
		}

		if ("gradFill".equals(name)) {
			this.gradFillProperties = new GradientFillHandler();
			return this.gradFillProperties;
		}

		if ("blipFill".equals(name)) {
			this.blipFillProperties = new BlipFillProperties();
			return this.blipFillProperties;
		}

		if ("pattFill".equals(name)) {
			this.pattFillProperties = new PatternFillProperties();
			return this.pattFillProperties;
		}

		if ("grpFill".equals(name)) {
			this.grpFillProperties = new GroupFillProperties();
			return this.grpFillProperties;
		}

		// Any other child name stops parsing with a RuntimeException whose message names the
		// element.
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_FillProperties' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
	}
}
