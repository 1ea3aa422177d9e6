package app.core;

/**
 * A Transform with size 0 whose process does nothing and whose indexOf returns the stored value
 * for every index.
 */
public final class FixedValue extends Transform {

    public int value;

    @Override
    public final int size()
    {
        return 0;
    }

    @Override
    public final void process(ByteSink preprocessor)
    {
    }

    @Override
    public final int indexOf(int index)
    {
        return value;
    }

    public FixedValue(int value) {
        this.value = value;
    }
}
