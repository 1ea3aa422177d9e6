/*
 * Handles a record of any given id by skipping its whole payload unread; toString looks the id up
 * in RecordType.byId and prints its name, or a null-id marker when the id is unknown.
 */
package app.gdi.metafile.wmf.records;

import java.io.IOException;

import app.gdi.Chunk;
import app.emf.reader.ByteSource;
import app.gdi.core.MetafileReader;
import app.wmf.types.RecordType;

public final class RecordTypeWrapper extends Chunk {
    public RecordTypeWrapper(final int id) {
        super(id);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) throws IOException {
        MetafileReader r = (MetafileReader) bs;
        r.skipBytes(dataSize);
    }

    @Override
    public final String toString() {
        final RecordType r = RecordType.byId.get(type);
        return super.toString() + " : " + (r == null ? " null id " : r.name());
    }
}
