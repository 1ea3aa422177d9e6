package app.render;

/**
 * Holds a writer context together with a converter created for it.
 *
 */
public final class RelationsHolder
{
    public StyleConverter relations;
    public ConvertContext context;

    /**
     * Creates a new instance.
     */
    public RelationsHolder(ConvertContext context)
    {
        this.context = context;
        // The converter is built from the context stored just above, so both refer to the same
        // writer.
        this.relations = new StyleConverter(this.context);
    }
}
