/*
 * Holds a property value made of an optional FillStyle parent, a width, a priority and a Duration,
 * with equality and hashing that use all four of them. getTypeId supplies the seed for the hash.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public final class PropertyNode extends AbstractValue {

	public FillStyle parent;
	public double width;
	public int priority;
	public Duration attributes = new Duration();

	@Override public final int hashCode() {
		var code = getTypeId();
		if (parent != null) { code ^= parent.hashCode(); }
		// The parent contributes to the hash only when it is set, and the width and the duration's
		// millis are XOR-ed in through hashDouble.
		return code ^ HashUtil.hashDouble(attributes.millis) ^ HashUtil.hashDouble(width) ^ priority;
	}

	@Override public final int getTypeId() { return 2; }

	@Override public final boolean equals(Object o) {
		if (!super.equals(o)) { return false; }
		// The cast happens only after super.equals has returned true.
		var other = (PropertyNode) o;
		return other.priority == priority
			&& MathUtil.isEqualDouble(other.width, width)
			&& Strings.areEqual(other.parent, parent)
			&& Strings.areEqual(other.attributes, attributes);
	}
}
