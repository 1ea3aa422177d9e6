/*
 * Fill style whose value string decides equality, hashing and emptiness, while its label string is
 * parsed as a hex color when resolved, giving transparent for an empty label; copy carries both
 * strings plus the effects copied by the base class.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;
import app.core.StringUtil;

public final class LinkElement extends FillStyle {

	public String value;
	public String label;

	@Override
	public final int getTypeId() {
		return 6;
	}

	@Override
	public final boolean isEmpty() {
		return !StringUtil.hasText(value);
	}

	@Override
	public final DrColor resolveColor(Tagged3 context) {
		if (valueIterable().length() == 0)
			return DrColor.transparent;
		return ColorValue.colorFromHex(valueIterable());
	}

	@Override
	public final boolean equals(Object other) {
		if (!super.equals(other))
			return false;
		String otherValue = ((LinkElement)other).values();
		return Strings.areEqual(otherValue, values());
	}

	@Override
	public final FillStyle copy() {
		LinkElement copy = new LinkElement();
		copy.value = values();
		copy.label = valueIterable();
		copyEffectsTo(copy);
		return copy;
	}

	@Override
	public final int hashCode() {
		return super.hashCode() ^ values().hashCode();
	}

	public final String values() {
		// Writes the empty string back into the field (valueIterable does the same for label), so
		// equals and hashCode never meet null.
		if (value == null)
			value = "";
		return value;
	}

	public final String valueIterable() {
		if (label == null)
			label = "";
		return label;
	}

}
