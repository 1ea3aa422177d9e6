/*
 * A node value holding a double, with type code 7. Equality first requires the base check, then
 * compares the doubles through MathUtil.isEqualDouble; the hash XORs the code with the double's
 * hash.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class DoubleValue4 extends NodeValue 
{
   public double value;

   @Override
   public final int value ()
   {
      return 7;
   }

   @Override
   public final boolean equals (Object other)
   {
      if (!super.equals(other))
         return false;
      return MathUtil.isEqualDouble(((DoubleValue4)other).value, value);
   }

   @Override
   public final int hashCode ()
   {
      return (value() ^ HashUtil.hashDouble(value));
   }
}
