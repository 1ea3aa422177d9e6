/*
 * Holds an integer code and a label without any validation.
 */
package app.render;

public final class NamedValue7
{
    public int code;
    public String label;

    public NamedValue7(int code, String label)
    {
      this.code = code;
      this.label = label;
    }
}
