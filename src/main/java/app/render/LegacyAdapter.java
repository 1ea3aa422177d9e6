package app.render;

/**
 * These members return fixed values: lookupIndex is always 0, and isLoaded and requiresValue are always
 * true.
 */
public class LegacyAdapter extends FieldBase implements FormatSource, IndexResolver
{
    /** @deprecated */
    @Override
    @Deprecated
    public int lookupIndex(int type)
    {
        return 0;
    }

    /** @deprecated */
    @Override
    @Deprecated
    public int indexOfName(String value)
    {
        return BarCodeFormatter.escapeKind(value);
    }

    /** @deprecated */
    @Override
    @Deprecated
    public boolean isLoaded()
    {
        return true;
    }

    /** @deprecated */
    @Override
    @Deprecated
    public boolean requiresValue()
    {
        return true;
    }

    /** @deprecated */
    @Override
    @Deprecated
    public String getName()
    {
        // The name is the first text entry of the state returned by ensureState.
        return ensureState().getText(0);
    }
}
