/*
 * Abstract pair of operations on a string: a support test and a label for it.
 */
package app.render;

public abstract class ValueFilter
{
  public abstract boolean isSupported(String paramString);

  public abstract String getLabel(String paramString);
}
