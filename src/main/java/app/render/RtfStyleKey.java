/*
 * A NodeValue whose value() is 3 and whose equals and hashCode also cover its FillStyle, hashing
 * as 3 XOR value.hashCode().
 */
package app.render;

public final class RtfStyleKey extends NodeValue {
	public FillStyle value;

	@Override
	public final boolean equals(Object obj) {
		if (!super.equals(obj)) return false;
		return doc.util.Strings.areEqual(((RtfStyleKey)obj).value, value);
	}

	@Override
	public final int value() {
		return 3;
	}

	@Override
	public final int hashCode() {
		return value() ^ value.hashCode();
	}
}
