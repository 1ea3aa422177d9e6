/*
 * A layout area contract. The area is sized by width, height, first-line indent and line spacing.
 * Callers can query its geometry and fullness, map points to offsets, read runs and slots for an
 * engine, and flush, finish or reset it.
 */
package app.render;

import app.core.Rect2;

public interface LayoutTarget {
  void setBounds(float width, float height, float firstLineIndent, float lineSpacing);
  Rect2 getOrigin();
  float getWidth();
  float getAscent();
  float getBaseline();
  Rect2 getSize();
  boolean isFull();
  float getKindCode();
  void flush();
  void finish();
  long hitTestPoint(float x, float y);
  int getTokenType();
  long[] getRuns(Series2 engine);
  int[] getSlots(Series2 engine);
  long locateOffset(float x, float y, boolean flag);
  void reset();
  long getEndOffset();
}
