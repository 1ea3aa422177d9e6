/*
 * getValue returns the second constructor argument, kept in label; the first goes to
 * AttributeWriter.
 */
package app.render;

public final class LabeledValue extends AttributeWriter {
  public String label;

  public LabeledValue(String label, String value) { super(label); this.label = value; }

  @Override
  public final String getValue() { return label; }
}
