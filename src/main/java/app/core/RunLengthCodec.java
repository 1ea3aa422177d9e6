/*
 * Expands run-length-encoded bytes with a four-state machine. State 0 reads the marker. State 1
 * copies plain bytes. State 2 follows a marker. State 3 follows a count. For example, the input
 * marker, a, marker, 3, b, marker, 0 yields a, b, b, b, marker. Empty input yields an empty array.
 */
package app.core;

public final class RunLengthCodec {
    // The first byte is the escape marker; marker + 0 emits the marker itself,
    // marker + count + value emits value count times, other bytes are copied.
    public static byte[] compress(byte[] data) {
        ByteBuffer2 sink = new ByteBuffer2(0);
        // Every state except 2 falls back to state 1 by default, so after a run or an escaped
        // marker, plain copying resumes.
        int state = 0;
        byte marker = 0;
        int count = 0;
        try {
            for (int i = 0; i < data.length; i++) {
                byte value = data[i];
                int nextState = 1;
                byte[] chunk;
                if (state == 0) {
                    marker = value;
                    chunk = ArrayUtils.EMPTY_BYTE_ARRAY;
                } else if (state == 1) {
                    if (value != marker) {
                        chunk = RunLengthCodec.repeat(value, 1);
                    } else {
                        nextState = 2;
                        chunk = ArrayUtils.EMPTY_BYTE_ARRAY;
                    }
                } else if (state == 2) {
                    if (value == 0) {
                        chunk = RunLengthCodec.repeat(marker, 1);
                    } else {
                        // The count byte is read unsigned, giving 1 to 255. Zero was already
                        // handled as the escape for the marker itself.
                        count = value & 0xff;
                        nextState = 3;
                        chunk = ArrayUtils.EMPTY_BYTE_ARRAY;
                    }
                } else if (state == 3) {
                    // If the input ends right after a marker or a count, nothing is emitted for
                    // it.
                    chunk = RunLengthCodec.repeat(value, count);
                } else {
                    chunk = ArrayUtils.EMPTY_BYTE_ARRAY;
                    nextState = state;
                }
                if (chunk.length > 0) {
                    sink.write(chunk, 0, chunk.length);
                }
                state = nextState;
            }
            return sink.toByteArray();
        } finally {
            // The sink is closed even if writing throws.
            sink.close();
        }
    }

    public static byte[] repeat(byte value, int count) {
        byte[] result = new byte[count];
        for (int i = 0; i < count; ++i) {
            result[i] = value;
        }
        return result;
    }
}
