/*
 * Parses a table background style, which may give a fill or a fill reference and an effect or an
 * effect reference; each child name maps to its own field.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TableBackgroundStyle extends XmlNode {

	public FillProperties fill;
	/**
	 * fillRef and effectRef use the same StyleMatrixReference type but are stored separately, so
	 * one never overwrites the other.
	 */
	public StyleMatrixReference fillRef;
	public EffectProperties effect;
	public StyleMatrixReference effectRef;


	@Override
	public final XmlNode createChild(String name) {
		if ("fill".equals(name)) {
			this.fill = new FillProperties();
			return this.fill;
		}

		if ("fillRef".equals(name)) {
			this.fillRef = new StyleMatrixReference();
			return this.fillRef;
		}

		if ("effect".equals(name)) {
			this.effect = new EffectProperties();
			return this.effect;
		}

		if ("effectRef".equals(name)) {
			this.effectRef = new StyleMatrixReference();
			return this.effectRef;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TableBackgroundStyle' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
	}
}
