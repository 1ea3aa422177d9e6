package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class NumericValue4 extends NodeValue {
	public double value;

	@Override
	public final boolean equals(final Object o) {
		if (!super.equals(o)) {
			return false;
		} else {
			NumericValue4 other = (NumericValue4) o;
			return MathUtil.isEqualDouble(other.value, this.value);
		}
	}

	@Override
	public final int hashCode() {
		// value() is always 0 here, so the hash is driven by value alone.
		int hash = this.value();
		return hash ^ HashUtil.hashDouble(this.value);
	}

	@Override
	public final int value() {
		return 0;
	}
}
