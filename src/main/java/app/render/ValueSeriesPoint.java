/*
 * Series point value of type 5 that holds a fill style and a weight. Equality adds a null-safe
 * fill comparison and a MathUtil double comparison of the weights to the base check, and the hash
 * XORs the type id, the fill's hash when one is set, and the weight's hash from HashUtil.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;
import doc.util.Strings;

public class ValueSeriesPoint extends AbstractValue
{
  public FillStyle value;
  public double weight;

  @Override
  public final int getTypeId()
  {
    return 5;
  }

  @Override
  public boolean equals(Object other)
  {
    if (!super.equals(other))
    {
      return false;
    }
    ValueSeriesPoint point = (ValueSeriesPoint)other;
    return (Strings.equalsNullSafe(
        point.value, value))
        && MathUtil.isEqualDouble(point.weight, weight);
  }

  @Override
  public int hashCode()
  {
    int hash = getTypeId();
    if (value != null)
    {
      hash ^= value.hashCode();
    }
    return hash ^ HashUtil.hashDouble(weight);
  }
}
