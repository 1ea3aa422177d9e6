/*
 * Record of type 1792 holding a fixed GUID followed by a length-prefixed payload: emit reads that
 * layout back, discarding the GUID, and emitEnd writes it out.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteStream;
import app.core.DataReader;

public final class GuidBlobRecord extends AbstractElement {
    public byte[] payload;
    public static ByteStream storageGuid = new ByteStream("{937c1a34-151d-4610-9ca6-a8cc9bdb5d83}");

    public GuidBlobRecord(int recordType, int recordLength)
    {
        super(recordType, recordLength);
    }

    public GuidBlobRecord(byte[] payload)
    {
        // Length 20 counts the 16 GUID bytes and the 4-byte length field, so a 10-byte payload
        // gives 30.
        super(1792, 20 + payload.length);
        this.payload = payload;
    }

    @Override
    public final void emit(DataReader reader)
    {
        // the stored GUID is read and discarded
        new ByteStream(reader.readBytes(16));
        int length = reader.readInt();
        payload = reader.readBytes(length);
    }

    @Override
    public final void emitEnd(BigEndianWriter writer)
    {
        byte[] guidBytes = storageGuid.toBytes();
        writer.out.write(guidBytes, 0, guidBytes.length);
        writer.writeInt(payload.length);
        writer.writeBytes(payload);
    }
}
