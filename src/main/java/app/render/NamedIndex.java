/*
 * Pairs a non-negative code with a non-null label; the constructor checks the code before the
 * label.
 */
package app.render;

public final class NamedIndex
{

    public NamedIndex(int code, String label)
    {
      if (code < 0)
      {
        throw new IllegalArgumentException("Parameter name: value");
      }

      this.code = code;

      if (label == null)
      {
        throw new NullPointerException("value");
      }

      this.label = label;
    }

    public int code;
    public String label;

}
