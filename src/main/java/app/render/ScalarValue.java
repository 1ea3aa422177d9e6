/*
 * Holds a single double value that defaults to 1.0 when none is given.
 */
package app.render;

public class ScalarValue extends NodeBase
{
    public double value;

    public ScalarValue()
    {
        this.value = 1.0;
    }

    public ScalarValue(double value)
    {
        this.value = value;
    }
}
