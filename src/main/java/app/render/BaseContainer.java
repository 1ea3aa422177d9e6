package app.render;

public abstract class BaseContainer
{
    public int value;

    /**
     * Stores the constructor argument in value unchanged.
     */
    public BaseContainer(int n)
    {
        this.value = n;
    }
}
