/*
 * Image converter that passes 9 to its base and accepts only types 6 and 9.
 */
package app.core;

public final class SpecialCharFilter extends ImageConverter
{
 public SpecialCharFilter(int numParts, GlyphRequest comparator)
 {
  super(numParts, comparator, 9);
  return;
 }


 @Override
 public final boolean isSupportedType(int i)
 {
  switch (i)
  {
   case 6:
    return true;

   case 9:
    return true;
  }
  return false;
 }
}
