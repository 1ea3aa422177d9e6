/*
 * Abstract base that holds one integer value, which may be set at construction.
 */
package app.render;

public abstract class BaseContainer extends BooleanPropertyBase
{
    public int value;

    public BaseContainer()
    {
    }

    public BaseContainer(int n)
    {
        this.value = n;
    }
}
