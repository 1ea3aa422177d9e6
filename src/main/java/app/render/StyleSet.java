package app.render;

/**
 * Named group of font, fill, border, alignment, protection and number format entries.
 */
public class StyleSet extends TextBase {
  public String name;
  public StyleEntry fontStyle;
  public StyleEntry fillStyle;
  public StyleEntry borderStyle;
  public StyleEntry alignStyle;
  public StyleEntry protectionStyle;
  public StyleEntry numberFormatStyle;
}
