/*
 * Holds a named binary payload together with an OleFormat record. One constructor reads a
 * length-prefixed byte block and then the format from a DataReader; the other saves an ElementSink
 * through CompoundFile into a buffer, and picks MetafilePict when a preview is given or
 * HeaderWriter otherwise. writeTo emits a fixed header, the name, two empty optional strings, the
 * length-prefixed data and the format.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.DataReader;
import app.core.ElementSink;
import app.core.CompoundFile;

public final class BinaryFont extends SerializableEntry
{
    // #region Fields (2)

    public byte[] data;
    public OleFormat encoding;

   // #endregion Fields

   // #region Constructors (2)

    public BinaryFont(ChoiceOption entry, DataReader reader)
    {
        this.name = entry.label;

        // The int read first is the byte count, so the stream must hold exactly that many payload
        // bytes before the format record begins.
        int length = reader.readInt();
        data = reader.readBytes(length);

        encoding = OleFormat.read(reader);
    }

    public BinaryFont(String name, ElementSink sink, byte[] preview)
    {
        this.name = name;

        // Serialize the element into a byte buffer
        CompoundFile writer = new CompoundFile(sink);
        ByteBuffer2 buffer = new ByteBuffer2(0);
        writer.save(buffer);
        this.data = buffer.toByteArray();

        this.encoding = preview != null ? (OleFormat)(new MetafilePict(preview)) : (OleFormat)(new HeaderWriter());
    }

    // #endregion Constructors

    // #region Properties (1)

    @Override
    public final int getLength()
    {
        return 1;
    }

   // #endregion Properties

   // #region Methods (1)

    @Override
    public final void writeTo(BigEndianWriter writer)
    {
        String name = this.name;

        writer.writeInt(0x0501);
        writer.writeInt(2);

        OdfEmbedder.writeString(writer, name);
        OdfEmbedder.writeOptionalString(writer, "");
        OdfEmbedder.writeOptionalString(writer, "");
        writer.writeInt(data.length);

        writer.writeBytes(data);

        encoding.write(writer);
    }

   // #endregion Methods
}
