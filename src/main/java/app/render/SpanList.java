/*
 * Holds a count and a descriptor array that starts with 16 slots. toString joins the first count
 * entries with single spaces, writing nothing for a null entry but keeping its separator.
 */
package app.render;

import doc.util.Strings;

public final class SpanList {
  public static Descriptor[] EMPTY_SPANS = new Descriptor[0];
  public int count;
  public Descriptor[] items;

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();

    for(int i = 0; i < this.count; ++i) {
      if (i != 0) {
        builder.append(" ");
      }

      if (this.items[i] != null) {
         builder.append(this.items[i]);
      }
    }

    return builder.toString();
  }

  public SpanList() {
    Strings.requireNonNegative(16, "capacity");
    this.items = new Descriptor[16];
  }
}
