/*
 * Builds the node for a color mapping override element, accepting either a masterClrMapping or an
 * overrideClrMapping child and rejecting every other child name with a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class ColorMappingOverride extends XmlNode {

	/**
	 * Set only when a masterClrMapping child is seen; it stays null otherwise.
	 */
	public EmptyElement masterColorMapping;
	public ColorMapping overrideColorMapping;


	@Override
	public final XmlNode createChild(String name) {
		if ("masterClrMapping".equals(name)) {
			this.masterColorMapping = new EmptyElement();
			return this.masterColorMapping;
		}

		if ("overrideClrMapping".equals(name)) {
			this.overrideColorMapping = new ColorMapping();
			return this.overrideColorMapping;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_ColorMappingOverride' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
		
	}
}
