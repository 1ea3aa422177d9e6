package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class DoubleNode extends NodeValue
{

	public double value;

	@Override
	public final int hashCode()
	{
		// Kind 6 separates this node kind. equals relies on super.equals before casting.
		return value() ^ HashUtil.hashDouble(this.value);
	}
	@Override
	public final int value()
	{
		return 6;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
		DoubleNode dv = (DoubleNode) obj;
		return MathUtil.isEqualDouble(dv.value, this.value);
	}
}
