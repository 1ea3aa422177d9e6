package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

/**
   Base for style filters that hold a single numeric value.
*/
public abstract class NumericNode
  extends AbstractStyleFilter
{

  @Override
  public final BorderStyle unwrap()
  {
    // Only value is copied onto the fresh instance. Any other state comes from newInstance().
    NumericNode node = newInstance();
    node.value = value;
    return node;
  }

  public abstract NumericNode newInstance();


  @Override
  public boolean equals(Object other)
  {
    if (!super.equals(other)) return false;
    NumericNode that = (NumericNode) other;
    // Equality goes through MathUtil.isEqualDouble, and hashCode mixes the same value into
    // the filter hash.
    return MathUtil.isEqualDouble(that.value, value);
  }

  @Override
  public int hashCode()
  {
    return super.hashCode() ^ HashUtil.hashDouble(value);
  }

  public double value;
}
