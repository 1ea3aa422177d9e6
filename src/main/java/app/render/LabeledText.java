/*
 * Holds three strings set at construction; sealed starts false.
 */
package app.render;

public final class LabeledText {
  public String first, second, third;
  public boolean sealed;

  public LabeledText(String tag, String size, String value) {
    this.first = tag;
    this.second = size;
    this.third = value;
    sealed = false;
  }
}
