/*
 * Parses a fill overlay effect: the same six fill children as the other fill nodes in this
 * package, plus a blend attribute read in readAttributes. Each known child name creates and stores
 * a new handler and returns it for further parsing. Unknown names throw a RuntimeException naming
 * the element.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class FillOverlayEffect extends XmlNode {

	public NoFillProperties noFillProperties;
	public SolidColorFillProperties solidFillProperties;
	public GradientFillHandler gradFillProperties;
	public BlipFillProperties blipFillProperties;
	public PatternFillProperties pattFillProperties;
	public GroupFillProperties grpFillProperties;
	

	/**
	 * Only the field for the matched name is assigned; other fill fields keep any earlier node,
	 * and a repeat of the same name replaces the stored one.
	 */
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

		
		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_FillOverlayEffect' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		final String blend = attr.getValue("blend");

		final String blendMode = new String(blend);
	}
}
