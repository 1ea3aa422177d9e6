package app.render;

import app.core.DataReader;
import app.core.ElementSink;

/**
 * A shape options record.
 */
public abstract class ShapeOptionsRecord extends OleObjectBase {

    /**
     * Initializes a new instance of the ShapeOptionsRecord class.
     *
     * @param r A Reader object to read from.
     */
    public ShapeOptionsRecord(DataReader r) {
        // Two leading shorts are consumed and their values are not used.
        r.readShort();
        r.readShort();
        // The mask keeps the value unsigned, so a set bit 31 does not sign-extend into the long
        // mask. The same applies to the next line.
        long flags = r.readInt() & 0xffffffffL;
        long extraFlags = 0xffffffffL & r.readInt();

        // Each call reads from r in turn, so the order of these calls must match the field order
        // of the record.
        ParameterRecord s = new ParameterRecord(r, options);
        s.mask = flags;
        s.readValue(1L, 4, 31010);
        s.readValue(2L, 4, 31005);
        s.readValue(4L, 4, 31000);
        s.readValue(8L, 4, 31075);
        s.readValue(16L, 1, 31020);
        s.readValue(32L, 1, 31080);
        s.readValue(64L, 1, 31085);
        s.readValue(128L, 1, 31045);
        s.readValue(512L, 2, 31090);
        s.readValue(1024L, 4, 31095);
        s.readValue(2048L, 2, 31100);
        s.readValue(4096L, 2, 31105);
        s.readValue(8192L, 2, 31110);
        s.readValue(16384L, 2, 31115);
        s.readValue(32768L, 2, 31120);
        s.readValue(65536L, 1, 31125);
        s.readValue(131072L, 1, 31130);
        s.readValue(262144L, 1, 31135);
        s.readValue(1048576L, 1, 31140);
        s.readValue(2097152L, 1, 31145);
        // Both results are kept and later passed to the readString calls with the same bit.
        long firstString = s.readValue(4194304L, 4, 31999);
        long secondString = s.readValue(8388608L, 4, 31999);
        s.readValue(16777216L, 4, 31040);
        s.readValue(33554432L, 4, 31050);
        s.readValue(67108864L, 4, 31055);
        s.readValue(134217728L, 2, 31070);
        s.readValue(268435456L, 2, 31060);
        s.readValue(536870912L, 2, 31065);

        // The second mask covers the extended options.
        s.mask = extraFlags;
        // This result is kept for the readString call under the extended mask below.
        long extraString = s.readValue(1L, 4, 31999);

        // Variable-length values follow the fixed ones.
        s.mask = flags;
        // The mask is switched back because bit 256 and the two string bits belong to the first
        // mask.
        s.writeValue(256L, 31025);
        s.readString(4194304L, firstString, 31030);
        s.readString(8388608L, secondString, 31015);
        s.mask = extraFlags;
        s.readString(1L, extraString, 31155);
    }


    /**
     * Initializes a new instance from the "contents" stream of the source.
     *
     * @param source A source holding the record stream.
     */
    public ShapeOptionsRecord(ElementSink source) {
        // The record is read from the stream named "contents".
        this(new DataReader(source.openStream("contents")));
    }
}
