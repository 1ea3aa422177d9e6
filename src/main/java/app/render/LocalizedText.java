/*
 * Holds a text value and its language code as strings.
 */
package app.render;

public class LocalizedText {
  public String language;
  public String value;
}
