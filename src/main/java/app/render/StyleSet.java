/*
 * Named style holding six ScaleSettings: font, fill, border, alignment, protection and number
 * format.
 */
package app.render;

public class StyleSet extends TextBase {
  public String name;
  public ScaleSettings fontStyle;
  public ScaleSettings fillStyle;
  public ScaleSettings borderStyle;
  public ScaleSettings alignStyle;
  public ScaleSettings protectionStyle;
  public ScaleSettings numberFormatStyle;
}
