package app.core;

/**
 * Reads a brush from a stream in two steps. readBrush reads either an ARGB colour or an index,
 * depending on bit 0 of the writer's flags, and read then builds a colour brush or fetches the
 * indexed item from holder.
 */
public final class ValueReader {

    public ObjectStore holder;
    public int index;
    public PendingWrite writer;
    public DocumentContext context;
    public DrColor cachedColor;
    public boolean useColor;
    public StreamReader reader;

    public final void readBrush()
    {
        // A set bit 0 means an inline colour follows. Otherwise the stream holds an index into
        // holder.
        useColor = writer.flags.isBitSet(0);
        if (useColor) {
            cachedColor = reader.readArgb();
        } else {
            index = reader.readInt();
        }
    }

    /**
     * Call readBrush first. read uses whatever readBrush left in useColor, cachedColor and index.
     */
    public final Brush read()
    {
        if (useColor) {
            return new ValueObject(cachedColor);
        }
        // The stored item must be a Brush, or the cast throws.
        return (Brush) holder.getItem(index);
    }

    public ValueReader(DocumentContext context) {
        this.context = context;
        writer = context.textWriter;
        reader = context.graphics;
        holder = context.shapeWriter;
    }
}
