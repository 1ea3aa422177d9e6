/*
 * Base class that keeps a public reference to the ResourceExporter given to its constructor.
 */
package app.core;

public abstract class AbstractContext
{

    public ResourceExporter context;

    public AbstractContext(ResourceExporter resourceexporter)
    {
        context = resourceexporter;
    }
}
