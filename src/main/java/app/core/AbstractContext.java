package app.core;

/**
 * Holds, in a public field, the exporter given at construction.
 */
public abstract class AbstractContext
{

    public ResourceExporter context;
    /** The same exporter as context. */
    public ResourceExporter owner;

    public AbstractContext(ResourceExporter resourceexporter)
    {
        context = resourceexporter;
        owner = resourceexporter;
    }
}
