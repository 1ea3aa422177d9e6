/*
 * Holds four packed long components and edits them in place: visit maps each one through an
 * AffineTransform, execute reverses their order, and setFromRgbBits expands three components to
 * four. Each long is read as two floats, the low 32 bits through Float.intBitsToFloat and the
 * other half through DateParseHelper.highFloat. toMatrix subdivides the components across a
 * FourFieldTable and returns the rows repacked into a CurvePath.
 */
package app.core;

import doc.util.Strings;
import java.util.Arrays;

public class PackedVector4 extends ExecutableTask implements ContentVisitor, DataSource {

  public long comp0;
  public long comp1;
  public long comp2;
  public long comp3;

  @Override
  public CopyableOperation getData() {
    return new PackedVector4(this.comp0, this.comp1, this.comp2, this.comp3);
  }

  @Override
  public CopyableOperation duplicate() {
    return new PackedVector4(this.comp0, this.comp1, this.comp2, this.comp3);
  }

  @Override
  public void visit(AffineTransform matrix) {
    this.comp0 = matrix.transformPoint(this.comp0);
    this.comp1 = matrix.transformPoint(this.comp1);
    this.comp2 = matrix.transformPoint(this.comp2);
    this.comp3 = matrix.transformPoint(this.comp3);
  }

  @Override
  public void applyTo(AbstractRenderer renderer) {
    renderer.renderVector(this);
  }

  public CurvePath toMatrix() {
    long comp0 = this.comp0;
    long comp1 = this.comp1;
    long comp2 = this.comp2;
    long comp3 = this.comp3;
    FourFieldTable table = new FourFieldTable(4);
    table.setAll(comp0, comp1, comp2, comp3);
    for (int i = 1; i < 4; i++) {
      table.setAll(0L, 0L, 0L, 0L);
    }
    int param = 4;
    // param 4 gives step 2, which visits offset 0 and writes row 2; param 2 then gives step 1,
    // which visits offsets 0 and 2 and writes rows 1 and 3; param 1 gives step 0 and the loop
    // stops.
    for (int step = 2; step > 0; step = param / 2) {
      for (int offset = 0; offset < 4; offset += param) {
        long a = table.getField0(offset);
        long b = table.getField1(offset);
        long c = table.getField2(offset);
        long d = table.getField3(offset);
        // Row offset keeps a, ab, abBc and lastA, and row offset + step gets lastA, bcCd, cd and
        // d, so the two rows share lastA.
        long ab = Strings.fieldMul(a, b);
        long bc = Strings.fieldMul(b, c);
        long cd = Strings.fieldMul(c, d);
        long abBc = Strings.fieldMul(ab, bc);
        long bcCd = Strings.fieldMul(bc, cd);
        long lastA = Strings.fieldMul(abBc, bcCd);
        table.setField1(offset, ab);
        table.setField2(offset, abBc);
        table.setField3(offset, lastA);
        int offset2 = offset + step;
        table.data.set(4 * offset2 + 0, lastA);
        table.setField1(offset2, bcCd);
        table.setField2(offset2, cd);
        table.setField3(offset2, d);
      }
      param = step;
    }
    CurvePath result = new CurvePath();
    // The table's list is lent to the result so the rows can be repacked in place; the CurvePath's
    // own list goes back to the table at the end.
    LongList2 old = result.values;
    LongList2 inDestination = table.data;
    result.values = inDestination;
    // Repacking in place works because each write index 3 * row + k is at or below a slot already
    // read: row 1 reads indices 4 to 7 and writes 3 to 5. The middle value is the product of
    // fields 1 and 2.
    for (int row = 0; row < table.size(); row++) {
      long val0 = table.get(row, 0);
      result.values.set(3 * row + 0, val0);
      long val1 = table.get(row, 1);
      long val2 = table.get(row, 2);
      long product = Strings.fieldMul(val1, val2);
      result.values.set(3 * row + 1, product);
      long val3 = table.get(row, 3);
      result.values.set(3 * row + 2, val3);
    }
    LongList2 tail = inDestination;
    // Drops everything after the 3 * size repacked values and zeroes the freed slots; newSize
    // equals startIndex, so the arraycopy branch does not run here.
    int startIndex = 3 * table.size();
    int len = tail.size - startIndex;
    tail.checkRange(startIndex, len);
    if (len != 0) {
      int newSize = tail.size - len;
      tail.size = newSize;
      if (startIndex < newSize) {
        long[] storage = tail.elements;
        System.arraycopy(storage, startIndex + len, storage, startIndex, newSize - startIndex);
      }
      long[] storage = tail.elements;
      Arrays.fill(storage, tail.size, len + tail.size, 0);
    }
    table.data = old;
    return result;
  }

  @Override
  public void execute() {
    // Swaps comp0 with comp3 and comp1 with comp2; running it twice restores the original order.
    long temp = this.comp0;
    long temp2 = this.comp3;
    this.comp0 = temp2;
    this.comp3 = temp;
    long temp3 = this.comp1;
    this.comp1 = this.comp2;
    this.comp2 = temp3;
  }

  // Point two thirds of the way from a to b.
  public static float blendTwoThirds(float a, float b) {
    return (2.0F * b + a) / 3.0F;
  }

  public PackedVector4(long comp0, long comp1, long comp2, long comp3) {
    this.comp0 = comp0;
    this.comp1 = comp1;
    this.comp2 = comp2;
    this.comp3 = comp3;
  }

  /**
   * An array shorter than four throws ArrayIndexOutOfBoundsException, and any entries past the
   * fourth are ignored.
   */
  public PackedVector4(long[] comps) {
    this(comps[0], comps[1], comps[2], comps[3]);
  }

  public PackedVector4(long comp0, long comp1, long comp2) {
    setFromRgbBits(comp0, comp1, comp2);
  }

  public PackedVector4(CurvePath matrix, int row) {
    setFromMatrixRow(matrix, row);
  }

  public PackedVector4(FourFieldTable table, int row) {
    set(table.get(row, 0), table.get(row, 1), table.get(row, 2), table.get(row, 3));
  }

  public void set(long comp0, long comp1, long comp2, long comp3) {
    this.comp0 = comp0;
    this.comp1 = comp1;
    this.comp2 = comp2;
    this.comp3 = comp3;
  }

  /**
   * comp0 and comp3 are kept as given, and each inner component moves two thirds toward the middle
   * argument, separately in both float halves. Low floats 0, 3 and 6 give (2 * 3 + 0) / 3 = 2 for
   * comp1 and (2 * 3 + 6) / 3 = 4 for comp2.
   */
  public void setFromRgbBits(long comp0, long comp1, long comp2) {
    this.comp0 = comp0;
    float a = Float.intBitsToFloat((int) comp0);
    float b = Float.intBitsToFloat((int) comp1);
    this.comp1 = DateParseHelper.packFloats(blendTwoThirds(a, b),
        blendTwoThirds(DateParseHelper.highFloat(comp0), DateParseHelper.highFloat(comp1)));
    float c = Float.intBitsToFloat((int) comp2);
    this.comp2 = DateParseHelper.packFloats(blendTwoThirds(c, b),
        blendTwoThirds(DateParseHelper.highFloat(comp2), DateParseHelper.highFloat(comp1)));
    this.comp3 = comp2;
  }

  /**
   * Reads points 0 to 2 of the row and expands them the same way as the three-argument
   * constructor.
   */
  public void setFromMatrixRow(CurvePath matrix, int row) {
    long comp0 = matrix.getPoint(row, 0);
    long comp1 = matrix.getPoint(row, 1);
    long comp2 = matrix.getPoint(row, 2);
    setFromRgbBits(comp0, comp1, comp2);
  }
}
