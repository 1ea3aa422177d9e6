/*
 * Subclasses supply an element name and write their body through a big-endian writer. write
 * buffers the whole body in memory, then adds it to the sink as one stream under that name.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.ElementSink;

public abstract class StyleWriter {
    public abstract String getElementName();

    public abstract void writeBody(BigEndianWriter os);

    public final void write(ElementSink zipArchive) {
        ByteBuffer2 baos = new ByteBuffer2(0);
        writeBody(new BigEndianWriter(baos));
        zipArchive.addStream(getElementName(), baos);
    }

    /** The embedders write a record into its storage under this name. */
    public final void writeTo(ElementSink storage) {
        write(storage);
    }
}
