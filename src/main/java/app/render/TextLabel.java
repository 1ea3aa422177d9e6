/*
 * A list style element carrying one text label string.
 */
package app.render;

public final class TextLabel extends ListStyleElement
{
  public String label;
}
