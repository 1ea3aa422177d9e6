package app.render;

public abstract class RecordFilter
{
    public abstract boolean matches(Node3 node);

    public abstract boolean isEmpty();
}
