/*
 * Adapts the NameToUnicode table for the base adapter; getValue looks each position up there.
 */
package app.core;

public final class NameTreeWriter extends BaseTableAdapter
{
  @Override
  public final EncodingTable getTable() {
    return NameToUnicode.table;
  }

  @Override
  public final int getValue(int Pos) {
   return NameToUnicode.lookup(Pos);
  }


  public NameTreeWriter (GlyphWidthProvider glyphMap) {
    super(glyphMap);
   }
	
}
