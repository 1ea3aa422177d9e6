package app.core;

public final class KidReference extends Command
{
    public ParentNode parent;

    public KidReference(ParentNode parent, int order)
    {
        super(order);
        this.parent = parent;
    }

    @Override
    public final void execute(ObjectWriter writer)
    {
        // The key is the order number formatted by FormatUtils.formatPlainInt, and the value is
        // the parent's reference.
        writer.writeKey(FormatUtils.formatPlainInt(order));
        writer.writeRaw(this.parent.getReference());
    }
}
