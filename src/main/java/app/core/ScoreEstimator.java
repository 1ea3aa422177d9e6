/*
 * Scores, from 0 to 100, how well a stream of decoded characters fits an encoding. Subclasses
 * implement advance to produce one value per call through a ByteCursor. estimateScore counts all
 * values, marker values, values above 0xFF, and the values above 0xFF found in alphabet, then
 * turns those counts into a score.
 */
package app.core;

public abstract class ScoreEstimator extends Provider {
  public static final class ByteCursor {
    public int value = 0;

    public int position = 0;

    public boolean isMarker = false;

    public boolean atEnd = false;

    /**
     * Returns the next byte as 0–255 and advances position; at the end of data it sets atEnd and
     * returns -1 without moving.
     */
    public final int readByte(final EncodingDetector detector) {
      final int currentPosition = position;
      if (currentPosition >= detector.dataLength) {
        atEnd = true;
        return -1;
      }
      position = currentPosition + 1;
      return detector.data[currentPosition] & 0xFF;
    }
  }

  public abstract boolean advance(ByteCursor cur,
      EncodingDetector context);

  public final int estimateScore(
      final EncodingDetector context, final int[] alphabet) {
    final ByteCursor cursor = new ByteCursor();
    int total = 0;
    int specialTotal = 0;
    int inside = 0;
    int alphaCount = 0;
    while(true) {
      boolean found = this.advance(cursor, context);
      if (!found) {
        break;
      }
      ++total;
      if (cursor.isMarker) {
        ++inside;
      } else {
        final long c = cursor.value & 0xFFFFFFFFL;
        if (c > 0xFF) {
          ++specialTotal;
          // binarySearchInt requires alphabet to be sorted in ascending order.
          final int index = IntArrays.binarySearchInt(alphabet, alphabet.length, (int) c);
          if (index >= 0) {
            ++alphaCount;
          }
        }
      }
      // Stops early with 0 once there are at least two markers and markers times 5 reach the count
      // of values above 0xFF; for example, 2 markers against 10 such values.
      if (inside >= 2 && inside * 5 >= specialTotal) {
        return 0;
      }
    }

    if (specialTotal <= 10 && inside == 0) {
      // Almost plain input scores 10 if it has any value above 0xFF or at least 10 values in all,
      // and 0 otherwise.
      return specialTotal != 0 || total >= 10 ? 10 : 0;
    }
    if (specialTotal < inside * 20) {
      return 0;
    }
    // This point is reached with at least 11 values above 0xFF, so the logarithm is positive. The
    // score is exactly 100 when alphaCount+1 equals specialTotal/4; for example, 40 and 9 give 10
    // + 39.09 × ln 10 = 100.
    final double factor = 90.0 / Math.log(specialTotal / 4.0f);
    final int score = (alphaCount + 1);
    return Math.min((int) (10 + factor * Math.log(score)), 100);
  }
}
