/*
 * Abstract node test: subclasses decide which nodes match and report emptiness.
 */
package app.render;

public abstract class RecordFilter
{
    public abstract boolean matches(Node2 node);

    public abstract boolean isEmpty();
}
